/*
 * Wraps a Google Ad Manager banner view so the mediation core can treat it as a BannerAdapter that
 * can expire. load() creates an AdManagerAdView and picks its size from bannerSize. It then
 * attaches BannerAdListener and BannerPaidEventListener, registers the view with the ad-quality
 * service, builds a request and starts loading. The view is exposed through `view` as soon as the
 * request starts. Both listeners reach the adapter through a WeakOrStrongRef and forward SDK
 * callbacks to showListener or to AdLogMessages. Ad-quality blocks go to the ExpirationHolder
 * shared with the listener, which backs expirationListener. destroy() acts on the view from the
 * most recent load().
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.lang.ref.WeakReference

/**
 * activityRef may already be cleared by the time load() runs. The application context is passed to
 * ContextProvider.resolve together with it.
 */
internal class AdManagerBannerAdapter(
    private val bannerSize: BannerSize,
    private val bannerSettings: AdConfig,
    private val context: Application,
    private val logger: AdLogger,
    private val activityRef: WeakReference<Activity?>,
) : BannerAdapter, Expirable {

    /**
     * The same holder object is handed to BannerAdListener. Because of that, the listener set
     * through expirationListener and the block reports from onAdBlocked meet in one place.
     */
    private val expirationHolder = ExpirationHolder()

    /**
     * Null until load() runs. load() assigns the new ad view here right after starting the
     * request, not when onAdLoaded fires.
     */
    private var currentView: View? = null

    override var networkImpressionAware: Boolean = true
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) {
            expirationHolder.updateListener(value)
        }
    /**
     * Replacing this value does not touch adManagerView, so destroy() still targets the view that
     * load() created.
     */
    override var view: View?
        get() = currentView
        set(value) {
            currentView = value
        }

    /**
     * Holds the view created by the last load(). onAdLoaded reads responseInfo from it, and
     * destroy() releases it.
     */
    private var adManagerView: AdManagerAdView? = null

    /**
     * Does nothing if load() never ran. It does not clear currentView or adManagerView.
     */
    override fun destroy() {
        logger.debug { "Adapter destroy() called" }
        adManagerView?.destroy()
    }

    override fun load() {
        logger.debug { "Adapter load() called" }
        val context = ContextProvider.resolve(bannerSettings, activityRef, this.context)
        val adView = AdManagerAdView(context)
        adManagerView = adView

        // With useStrongReference the ad view's listeners keep this adapter alive. Otherwise the
        // adapter can be collected, and callbacks then find no owner and return without acting.
        val ownerRef: WeakOrStrongRef<AdManagerBannerAdapter> = if (bannerSettings.useStrongReference) {
            WeakOrStrongRef(strongRef = this)
        } else {
            WeakOrStrongRef(weakRef = WeakReference(this))
        }
        // One listener instance serves both as the SDK AdListener and as the ad-quality monitor
        // listener; it is passed twice in the monitor call below.
        val listener = BannerAdListener(ownerRef, logger, bannerSettings, expirationHolder)

        adView?.let { adManagerAdView ->
            val adSize = when (bannerSize) {
                // Phone maps to 320x50 BANNER, Tablet to 728x90 LEADERBOARD and Mrec to 300x250
                // MEDIUM_RECTANGLE. Any other BannerSize falls back to BANNER.
                BannerSize.Phone -> AdSize.BANNER
                BannerSize.Tablet -> AdSize.LEADERBOARD
                BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
                else -> AdSize.BANNER
            }
            adManagerAdView.setAdSizes(adSize)
            adManagerAdView.adUnitId = bannerSettings.adUnitId
            adManagerAdView.adListener = listener
            // FOCUS_BLOCK_DESCENDANTS stops the ad's child views from taking focus. When the flag
            // is off, the view keeps its default focusability.
            if (bannerSettings.blockDescendantFocus) {
                adManagerAdView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }

        adView?.let { adManagerAdView ->
            val ownerRef: WeakOrStrongRef<AdManagerBannerAdapter> = if (bannerSettings.useStrongReference) {
                WeakOrStrongRef(strongRef = this)
            } else {
                WeakOrStrongRef(weakRef = WeakReference(this))
            }
            // The paid-event listener gets its own reference, following the same strong-or-weak
            // choice as the ad listener.
            adManagerAdView.onPaidEventListener = BannerPaidEventListener(ownerRef, bannerSettings, logger)
        }

        // Tags the view as an Ad Manager banner for the ad-quality service. If monitor returns
        // null, nothing is started and onAdBlocked is not wired through this call.
        AdQualityServiceProvider.service.monitor(AdQualityAdInfo(adView, adView.adUnitId, AdType.BANNER, AdQualityMediation.ADMANAGER))?.start(listener, listener)

        var builder = AdManagerAdRequest.Builder()
        // Request parameters are applied first. The request agent and extras are then set on the
        // builder that applyParameters returned.
        builder = RequestBuilderHelper.applyParameters(builder, bannerSettings.requestParameters)
        val requestBuilder = builder.setRequestAgent(bannerSettings.requestAgent)
        val request = AdRequestExtras.withAdMobExtras(requestBuilder, activityRef, bannerSettings.extras).build()
        // loadAd returns at once. The outcome arrives later through BannerAdListener as onAdLoaded
        // or onAdFailedToLoad.
        adManagerView?.loadAd(request)

        currentView = adManagerView
    }

    /**
     * Every SDK callback first resolves the owning adapter and returns silently if it is gone.
     * onAdBlocked is the exception: it only needs expirationHolder, so it runs even without an
     * owner.
     */
    class BannerAdListener(
        private val ownerRef: WeakOrStrongRef<AdManagerBannerAdapter>,
        private val logger: AdLogger,
        private val bannerSettings: AdConfig,
        private val expirationHolder: ExpirationHolder,
    ) : AdListener(), AdQualityAdMonitorListener {

        override fun onAdBlocked(adInfo: AdQualityAdInfo, info: AdQualityAdBlockedInfo) {
            logger.info { "onAdBlocked: ${adInfo.mediation} : ${adInfo.adUnitId}. Info: $info" }
            val error = ErrorMapper.fromBlockedInfo(info)
            AdLogMessages.setExpiration(expirationHolder, error)
        }

        /**
         * The SDK's close event is reported to the core as a dismissal.
         */
        override fun onAdClosed() {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onAdClosed") ?: return
            logger.debug { "onAdClosed" }

            adapter.showListener?.onDismissed() ?: AdLogMessages.reportMissingListener(logger, "onDismissed")
        }

        /**
         * The SDK error code and message are carried unchanged into
         * AdapterLoadError.RequestFailed.
         */
        override fun onAdFailedToLoad(e: LoadAdError) {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onAdFailedToLoad") ?: return

            logger.info { AdLogMessages.loadErrorMessage(e, bannerSettings) }
            val adapterLoadError =
                AdapterLoadError.RequestFailed(errorCode = e.code, message = e.message)
            AdLogMessages.notifyLoadFailed(adapter, adapterLoadError, logger)
        }

        override fun onAdImpression() {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onAdImpression") ?: return
            logger.debug { "onAdImpression" }
            // Exactly one source reports the network impression: this callback when
            // reportImpressionOnPaidEvent is off, onPaidEvent when it is on. It is never reported
            // by both.
            if (!bannerSettings.reportImpressionOnPaidEvent) {
                adapter.showListener?.onNetworkImpression() ?: AdLogMessages.reportMissingListener(
                    logger,
                    "onNetworkImpression",
                )
            }
        }

        override fun onAdLoaded() {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onAdLoaded") ?: return
            // responseInfo is read from the adapter's current view and is null if that view is
            // missing.
            logger.info { AdLogMessages.responseInfoMessage(adapter.adManagerView?.responseInfo) }
            AdLogMessages.notifyLoaded(adapter, adapter.adManagerView?.responseInfo, logger, null)
        }

        override fun onAdOpened() {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onAdOpened") ?: return
            logger.debug { "onAdOpened" }
            // An opened banner is reported as a click first and then as a show, each logged
            // separately if showListener is null.
            adapter.showListener?.onClicked() ?: AdLogMessages.reportMissingListener(logger, "onClicked")
            adapter.showListener?.onShowed() ?: AdLogMessages.reportMissingListener(logger, "onShowed")
        }
    }

    /**
     * Reports the network impression, with revenue, only when reportImpressionOnPaidEvent is on.
     * Otherwise it only logs the paid event.
     */
    class BannerPaidEventListener(
        private val ownerRef: WeakOrStrongRef<AdManagerBannerAdapter>,
        private val bannerSettings: AdConfig,
        private val logger: AdLogger,
    ) : OnPaidEventListener {

        override fun onPaidEvent(value: AdValue) {
            val adapter = ListenerResolver.resolve(ownerRef, logger, "onPaidEvent") ?: return
            logger.debug {
                "onPaidEvent: " + "currencyCode=${value.currencyCode}, " + "precisionType=${value.precisionType}, " + "valueMicros=${value.valueMicros}"
            }
            if (bannerSettings.reportImpressionOnPaidEvent) {
                // valueMicros is divided by 1000, so 1,500,000 micros becomes 1500.0F in
                // AdapterImpressionInfo. No extra impression fields are passed.
                adapter.showListener?.onNetworkImpression(AdapterImpressionInfo(value.valueMicros / 1000F, emptyMap())) ?: AdLogMessages.reportMissingListener(
                    logger,
                    "onPaidEvent",
                )
            }
        }
    }
}
