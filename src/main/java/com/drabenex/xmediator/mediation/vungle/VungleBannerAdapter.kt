/*
 * Loads a Vungle banner and exposes its view to the mediation banner contract. load picks the SDK
 * size from the requested BannerSize and builds a new BannerAd. It attaches the inner
 * BannerListener and starts the load with the instance's markup. The listener reads the view from
 * the current bannerAd on success, and passes load results, impressions and clicks on to
 * loadListener and showListener. Events reach those listeners only if they are set when the SDK
 * callback fires. destroy finishes the held ad and drops it.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * Banner adapter that builds a new BannerAd on each load, in the SDK size for the requested one
 * (MREC, leaderboard, else the 320x50 banner); its view is exposed once loaded.
 */
internal class VungleBannerAdapter(
    private val activity: WeakReference<Activity>?,
    private val application: Application,
    private val loadParams: VungleLoadParams,
    private val bannerSize: BannerSize,
) : BannerAdapter {
    /**
     * Stays null until onAdLoaded, which reads it from whichever BannerAd the field holds at that
     * moment.
     */
    override var view: View? = null

    /** True because impressions are reported from the SDK's onAdImpression. */
    override var networkImpressionAware: Boolean = true
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    /**
     * The ad of the latest load: each load replaces it and destroy clears it.
     */
    private var bannerAd: BannerAd? = null

    override fun load() {
        val adSize = when (bannerSize) {
            BannerSize.Mrec -> BannerAdSize.VUNGLE_MREC
            BannerSize.Tablet -> BannerAdSize.BANNER_LEADERBOARD
            else -> BannerAdSize.BANNER
        }
        // The activity is used only while its weak reference is present and not cleared; otherwise
        // the application is the context.
        val ad = BannerAd(activity?.get() ?: application, loadParams.placementId, adSize)
        // The listener is attached before load starts, so the load result goes through
        // BannerListener.
        ad.adListener = BannerListener()
        bannerAd = ad
        // adMarkup is null unless the instance carries a "bid_payload" string (see
        // VungleLoadParams), and it is passed on either way.
        ad.load(loadParams.adMarkup)
    }

    override fun destroy() {
        // finishAd is called on the SDK ad before the reference is dropped, and a second destroy
        // finds null and does nothing.
        bannerAd?.finishAd()
        bannerAd = null
    }

    private inner class BannerListener : BannerAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Banner.onAdLoaded: ${baseAd.placementId}, AdSize: $bannerSize" }
            // The view comes from the bannerAd field rather than from baseAd.
            view = bannerAd?.getBannerView()
            loadListener?.onLoaded()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Banner.onAdFailedToLoad: ${baseAd.placementId} ${adError.code} ${adError.errorMessage}" }
            // The SDK's error code and message are carried into RequestFailed unchanged.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode = adError.code, message = adError.errorMessage))
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Banner.onAdImpression" }
            // This callback is what networkImpressionAware = true relies on.
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Banner.onAdClicked" }
            showListener?.onClicked()
        }

        /**
         * Start, end and leaving the app have no meaning for this banner contract and are ignored.
         */
        override fun onAdStart(baseAd: BaseAd) {}

        override fun onAdEnd(baseAd: BaseAd) {}

        override fun onAdLeftApplication(baseAd: BaseAd) {}

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            // A play failure is only logged, and no listener is told.
            XMediatorLogger.info(Category.vungle) { "Banner.onAdFailedToPlay: ${adError.code} ${adError.errorMessage}" }
        }
    }
}
