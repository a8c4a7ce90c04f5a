/*
 * Loads one Facebook interstitial and shows it when asked, reporting through the base adapter's
 * load and show listeners. onLoad builds the ad and starts the request; AdListener marks the ad
 * ready when it loads, and onShowed spends that readiness before calling the SDK. Two flags carry
 * the state: ready backs isReady, and showing decides whether a later SDK error is a load or a
 * show failure. onDestroy releases the ad and drops it, so a show after it fails with
 * ad_not_loaded.
 */
package com.drabenex.xmediator.mediation.facebook

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.facebook.utils.facebook
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Wraps one Facebook interstitial behind the mediation adapter contract. The SDK opens the ad's
 * own activity from the context the ad was built with.
 */
internal class FacebookInterstitialAdapter(
    private val context: Context,
    private val loadParams: FacebookLoadParams,
) : InterstitialAdapter() {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only by onAdLoaded; cleared by a show, an SDK error and destroy.
     */
    private var ready = false

    /** An SDK error after show started is a show failure, before it a load failure. */
    private var showing = false

    override val isReady: Boolean
        get() = ready

    override fun onLoad() {
        val ad = InterstitialAd(context, loadParams.placementId)
        interstitialAd = ad
        val config = ad.buildLoadAdConfig().withAdListener(AdListener())
        loadParams.bidPayload?.let { config.withBid(it) }
        ad.loadAd(config.build())
    }

    override fun onShowed(activity: Activity) {
        // Cleared before the SDK call, so isReady is false from the first show attempt on, whether
        // or not the show succeeds.
        ready = false
        // showing is true only if the SDK accepted the show. With no ad, e.g. before onLoad or
        // after onDestroy, the call on null gives null, null == true is false, and the failure
        // below is reported with ad_not_loaded.
        showing = interstitialAd?.show() == true
        if (!showing) showListener?.onFailedToShow(AdapterShowError.ShowFailed(description = "ad_not_loaded"))
    }

    override fun onDestroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        ready = false
    }

    private inner class AdListener : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Interstitial.onAdLoaded: ${ad.placementId}" }
            ready = true
            loadListener?.onLoaded()
        }

        override fun onError(ad: Ad, adError: AdError) {
            XMediatorLogger.info(Category.facebook) { "Interstitial.onError: ${ad.placementId} $adError" }
            ready = false
            if (showing) {
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.errorCode, adError.errorMessage))
            } else {
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.errorCode, message = adError.errorMessage))
            }
        }

        override fun onInterstitialDisplayed(ad: Ad) {
            XMediatorLogger.debug(Category.facebook) { "Interstitial.onInterstitialDisplayed" }
            // The shown event waits for the SDK's display callback instead of firing when show()
            // returns.
            showListener?.onShowed()
        }

        override fun onLoggingImpression(ad: Ad) {
            XMediatorLogger.info(Category.facebook) { "Interstitial.onLoggingImpression" }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(ad: Ad) {
            XMediatorLogger.debug(Category.facebook) { "Interstitial.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onInterstitialDismissed(ad: Ad) {
            XMediatorLogger.debug(Category.facebook) { "Interstitial.onInterstitialDismissed" }
            showListener?.onDismissed()
        }
    }
}
