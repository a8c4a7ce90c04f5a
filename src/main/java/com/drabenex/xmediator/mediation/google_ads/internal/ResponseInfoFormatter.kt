/*
 * Reads a Google response: the sub-network is the mediation adapter that filled the ad, the first
 * adapter response without an error, by its class name; null when none filled it.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.ResponseInfo

internal object ResponseInfoFormatter {
    fun subNetworkName(info: ResponseInfo): String? =
        info.adapterResponses.firstOrNull { it.adError == null }?.adapterClassName
}
