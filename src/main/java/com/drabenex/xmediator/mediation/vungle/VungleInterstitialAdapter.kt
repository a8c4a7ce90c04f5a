/*
 * Loads and shows one Vungle interstitial through the mediation interstitial contract. onLoad
 * builds a new ad on each call, attaches AdListener and starts the load. It then returns, and the
 * result arrives later through the listener's callbacks to the base class's loadListener. isReady
 * asks the SDK whether the held ad can play, onShowed plays it, and onDestroy detaches the
 * listener and drops it. Show events such as start, impression, click, end and play failure reach
 * showListener through the same AdListener.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * Wraps one Vungle interstitial behind the mediation adapter contract. Each load builds a new ad,
 * with the activity as its context while it lives.
 */
internal class VungleInterstitialAdapter(
    private val activity: WeakReference<Activity>?,
    private val application: Application,
    private val loadParams: VungleLoadParams,
) : InterstitialAdapter() {

    /**
     * Replaced on each onLoad and set to null by onDestroy. onShowed checks only that an ad is
     * held here, not isReady.
     */
    private var interstitialAd: InterstitialAd? = null

    /** The SDK's own answer, false again once the ad played or expired. */
    override val isReady: Boolean
        get() = interstitialAd?.canPlayAd() == true

    override fun onLoad() {
        // The activity is used only while its weak reference is present and not cleared; otherwise
        // the application is the context.
        val ad = InterstitialAd(activity?.get() ?: application, loadParams.placementId, AdConfig())
        // The listener is attached before load so the load result goes through AdListener.
        ad.adListener = AdListener()
        interstitialAd = ad
        ad.load(loadParams.adMarkup)
    }

    override fun onShowed(activity: Activity) {
        val ad = interstitialAd
        // With no ad held, because onLoad never ran or onDestroy cleared it, the show fails with
        // "ad_not_loaded" and play is not called.
        if (ad == null) {
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(description = "ad_not_loaded"))
        } else {
            ad.play(activity)
        }
    }

    override fun onDestroy() {
        // The listener is detached before the reference is dropped, so later SDK callbacks for
        // this ad no longer reach the adapter's listeners.
        interstitialAd?.adListener = null
        interstitialAd = null
    }

    private inner class AdListener : InterstitialAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Interstitial.onAdLoaded: ${baseAd.placementId}" }
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Interstitial.onAdFailedToLoad: ${baseAd.placementId} ${adError.code} ${adError.errorMessage}" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.code, message = adError.errorMessage))
        }

        override fun onAdStart(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.onAdStart" }
            // onAdStart is the point where the ad counts as shown, because play itself reports
            // nothing.
            showListener?.onShowed()
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Interstitial.onAdImpression" }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            // Leaving the application is only logged.
            XMediatorLogger.debug(Category.vungle) { "Interstitial.onAdLeftApplication" }
        }

        override fun onAdEnd(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.onAdEnd" }
            // The end of the ad is reported as its dismissal.
            showListener?.onDismissed()
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.error(Category.vungle) { "Interstitial.onAdFailedToPlay: ${adError.code} ${adError.errorMessage}" }
            // A play failure becomes a show failure carrying the SDK's code and message.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.code, adError.errorMessage))
        }
    }
}
