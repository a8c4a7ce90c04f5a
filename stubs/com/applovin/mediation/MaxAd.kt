// Stand-in for the AppLovin MAX SDK: the loaded ad (MaxAd), its waterfall info, the load error
// (MaxError) and the revenue listener.
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd

interface MaxAd {
    val adUnitId: String
    val networkName: String
    val creativeId: String?
    val nativeAd: MaxNativeAd?
    val waterfall: MaxAdWaterfallInfo?

    /** Revenue of this impression in USD. */
    val revenue: Double
}

class MaxAdWaterfallInfo(private val adUnitId: String) {
    override fun toString() = "MaxAdWaterfallInfo(adUnitId=$adUnitId)"
}

interface MaxError {
    val code: Int
    val message: String
    val mediatedNetworkErrorMessage: String
    val waterfall: MaxAdWaterfallInfo?
}

interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
