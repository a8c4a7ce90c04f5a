/*
 * What the AppLovin adapters read from a loaded MaxAd: its description for the log, its eCPM and
 * whether it can be used.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.applovin.mediation.MaxAd

internal object AdInfoUtils {
    fun describe(ad: MaxAd): String =
        "network: ${ad.networkName}, creative_id: ${ad.creativeId}, revenue: ${ad.revenue}, ad_unit_id: ${ad.adUnitId}"

    /** MAX reports the revenue of one impression in USD; the eCPM is that per thousand. */
    fun ecpm(ad: MaxAd): Float = (ad.revenue * 1000).toFloat()

    /** A native load that carries no native ad has nothing to render. */
    fun isInvalid(ad: MaxAd): Boolean = ad.nativeAd == null
}
