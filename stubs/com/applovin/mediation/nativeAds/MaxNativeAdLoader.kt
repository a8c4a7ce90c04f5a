// Stand-in for the AppLovin MAX SDK: the native ad loader and its listener.
package com.applovin.mediation.nativeAds

import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError

/** The stand-in's eCPM in USD, from which each impression's revenue is computed. */
private const val STAND_IN_ECPM = 1.0

/**
 * Loads on the main looper (an ad, or an error for an empty ad unit id); render fills the view's
 * text assets and pays the impression's revenue on the main looper.
 */
class MaxNativeAdLoader(private val adUnitId: String) {
    private var revenueListener: MaxAdRevenueListener? = null
    private var nativeAdListener: MaxNativeAdListener? = null

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        nativeAdListener = listener
    }

    // Extra parameters and placements only steer the real SDK; the stand-in has no use for them.
    fun setExtraParameter(key: String, value: String?) {}

    fun setPlacement(placement: String?) {}

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            val waterfallInfo = MaxAdWaterfallInfo(adUnitId)
            if (adUnitId.isEmpty()) {
                nativeAdListener?.onNativeAdLoadFailed(adUnitId, object : MaxError {
                    override val code = -5001
                    override val message = "Ad unit id is empty"
                    override val mediatedNetworkErrorMessage = ""
                    override val waterfall = waterfallInfo
                })
            } else {
                nativeAdListener?.onNativeAdLoaded(null, object : MaxAd {
                    override val adUnitId = this@MaxNativeAdLoader.adUnitId
                    override val networkName = "AppLovin"
                    override val creativeId = "creative-$adUnitId"
                    override val nativeAd = MaxNativeAd(title = adUnitId, advertiser = networkName)
                    override val waterfall = waterfallInfo
                    override val revenue = STAND_IN_ECPM / 1000
                })
            }
        }
    }

    fun render(view: MaxNativeAdView, ad: MaxAd): Boolean {
        val nativeAd = ad.nativeAd ?: return false
        view.bind(nativeAd) { nativeAdListener?.onNativeAdClicked(ad) }
        Handler(Looper.getMainLooper()).post { revenueListener?.onAdRevenuePaid(ad) }
        return true
    }

    // Nothing is held for an ad beyond its listeners, which the callers detach themselves.
    fun destroy(ad: MaxAd) {}

    fun destroy() {}
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}

    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}

    open fun onNativeAdClicked(ad: MaxAd) {}

    open fun onNativeAdExpired(ad: MaxAd) {}
}
