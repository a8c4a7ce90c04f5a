/*
 * Wraps a Google Mobile Ads AdView as a mediation banner adapter. load() builds and sizes the view
 * and attaches a BannerAdListener and a PaidEventListener, which both reach the adapter through
 * one shared WeakOrStrongRef. It then registers the view with the ad quality monitor and asks the
 * AdDispatcher for an AdRequest. On success, handleLoadResult loads that request and exposes the
 * view; on error, it reports the failure. SDK callbacks then forward load, click, show, dismiss
 * and impression events to loadListener and showListener through the AdLogMessages helpers.
 * Blocked-ad reports flow into the ExpirationHolder, and destroy() tears down the view and any
 * eCPM coroutine scope.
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
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.loadErrorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.responseInfoMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.setExpiration
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class GoogleBannerAdapter(
    private val bannerSize: BannerSize,
    private val config: AdConfig,
    private val activityRef: WeakReference<Activity>,
    appContext: Application,
    private val logger: AdLogger,
    private val loadRequester: AdDispatcher,
    val loadParams: AdLoadParams
) : BannerAdapter, Expirable {

    private val appContext = appContext
    /**
     * Shared with BannerAdListener, so onAdBlocked can signal expiration without resolving the
     * adapter, even if the adapter reference is weak and already gone.
     */
    private val expirationHolder = ExpirationHolder()

    /**
     * Has no backing field and reads and writes the holder, so a listener set before or after
     * load() is the one that setExpiration later reaches.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) {
            expirationHolder.updateListener(value)
        }

    /**
     * Stays null until handleLoadResult gets a successful request. It is assigned right after
     * loadAd is called, before onAdLoaded reports the outcome.
     */
    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null

    override var networkImpressionAware: Boolean = true

    var adView: AdView? = null
    var adListener: BannerAdListener? = null

    /**
     * Safe calls make this a no-op before load(). The only coroutine scope is the one
     * BannerAdListener creates when useEcpmCoroutine is on, so cancelling it stops a pending eCPM
     * report.
     */
    override fun destroy() {
        logger.debug(::destroyLogMessage)
        adView?.destroy()
        adListener?.scope?.cancel()
    }

    override fun load() {
        logger.debug(::loadLogMessage)
        val context = ContextProvider.resolve(config, activityRef, appContext)
        val view = AdView(context)
        this.adView = view
        // Keeps the adapter strongly only when the config asks for it
        val weakOrStrong =
            if (config.useStrongReference) WeakOrStrongRef(null, this)
            else WeakOrStrongRef(WeakReference(this), null)
        // The listener and the paid-event listener below get the same weakOrStrong, so both lose
        // the adapter together when only the weak reference is held.
        val listener = BannerAdListener(weakOrStrong, logger, config, expirationHolder)
        this.adListener = listener
        view.apply {
            // Maps the mediation size to a Google size: Phone is BANNER, Tablet is LEADERBOARD and
            // Mrec is MEDIUM_RECTANGLE. Adaptive, for example with width 360, asks for an anchored
            // adaptive size of that width in the current orientation, resolving the context a
            // second time for it. Any other size falls back to BANNER.
            adSize =
                when (bannerSize) {
                                    BannerSize.Phone -> AdSize.BANNER
                                    BannerSize.Tablet -> AdSize.LEADERBOARD
                                    BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
                                    is BannerSize.Adaptive ->
                                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                            ContextProvider.resolve(config, activityRef, appContext),
                                            bannerSize.width
                                        )

                                    else -> AdSize.BANNER
                                }
                        
            adUnitId = config.adUnitId
            adListener = listener
            // Only when configured does the view stop its children from taking focus; otherwise
            // the view's default focusability is left alone.
            if (config.blockDescendantFocus) {
                descendantFocusability =
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }

        view.onPaidEventListener =
            GoogleBannerAdapter.PaidEventListener(
                weakOrStrong,
                config,
                logger
            )

        // monitor may return null; in that case start is skipped and the quality service never
        // calls onAdBlocked for this view. The same listener object is passed as both arguments of
        // start.
        val adQuality = AdQualityServiceProvider.service
                            .monitor(
                                AdQualityAdInfo(
                                    view,
                                    view.adUnitId,
                                    AdType.BANNER,
                                    AdQualityMediation.ADMOB
                                )
                            )
        adQuality?.start(
            listener,
            listener
        )

        // The AdRequest is built by the dispatcher, so no network request starts until this
        // callback runs.
        loadRequester.dispatch { either ->
            GoogleBannerAdapter.handleLoadResult(this, either)
        }
    }

    companion object {
        private fun destroyLogMessage(): String = "Adapter destroy() called"

        private fun loadLogMessage(): String = "Adapter load() called"

        private fun handleLoadResult(
            adapter: GoogleBannerAdapter,
            either: Either<AdapterLoadError, AdRequest>
        ) {
            // Either.Success loads the request and exposes the view. Either.Error goes straight to
            // notifyLoadFailed; adView stays assigned but is never loaded, and view stays null.
            when (either) {
                is Either.Success -> {
                    adapter.adView?.loadAd(either.value)
                    adapter.view = adapter.adView
                }

                is Either.Error ->
                    notifyLoadFailed(adapter, either.error, adapter.logger)
            }
        }
    }

    /**
     * Receives the Google SDK lifecycle callbacks and the ad quality callbacks for one load. Each
     * SDK callback except onAdBlocked first resolves the adapter through owner, and silently drops
     * the event when that yields null.
     */
    class BannerAdListener(
        val owner: WeakOrStrongRef<GoogleBannerAdapter>,
        val logger: AdLogger,
        private val config: AdConfig,
        private val expirationHolder: ExpirationHolder
    ) : AdListener(),
        AdQualityAdMonitorListener {

        /**
         * Created only in onAdLoaded when useEcpmCoroutine is set, and cancelled by the adapter's
         * destroy().
         */
        var scope: CoroutineScope? = null

        override fun onAdLoaded() {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onAdLoaded") ?: return
            logger.info {
                responseInfoMessage(
                    adapter.adView?.responseInfo
                )
            }
            // With the coroutine enabled, EcpmReportCoroutine on the main dispatcher takes over
            // the loaded notification. Otherwise notifyLoaded fires at once with the current
            // responseInfo and null as its last argument.
            if (config.useEcpmCoroutine) {
                scope = CoroutineScope(Dispatchers.Main)
                scope!!.launch {
                    EcpmReportCoroutine(
                        adapter,
                        this@BannerAdListener
                    ).run()
                }
            } else {
                notifyLoaded(
                    adapter,
                    adapter.adView?.responseInfo,
                    logger,
                    null
                )
            }
        }

        /**
         * Converts the SDK error into RequestFailed, keeping its code and message with null in the
         * middle argument, and passes that to notifyLoadFailed.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onAdFailedToLoad")
                    ?: return
            logger.info {
                loadErrorMessage(adError, config)
            }
            notifyLoadFailed(
                adapter,
                AdapterLoadError.RequestFailed(
                    adError.code,
                    null,
                    adError.message
                ),
                logger
            )
        }

        /**
         * Opening the ad counts as both a click and a show. Each missing-listener case is reported
         * separately, so a null showListener logs twice.
         */
        override fun onAdOpened() {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onAdOpened") ?: return
            logger.debug { "onAdOpened" }
            adapter.showListener?.onClicked() ?: reportMissingListener(logger, "onClicked")
            adapter.showListener?.onShowed() ?: reportMissingListener(logger, "onShowed")
        }

        override fun onAdClosed() {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onAdClosed") ?: return
            logger.debug { "onAdClosed" }
            adapter.showListener?.onDismissed()
                ?: reportMissingListener(logger, "onDismissed")
        }

        /**
         * Reports the impression here only when paid events are not used for impressions.
         * Otherwise PaidEventListener reports it, so each config has a single impression path.
         */
        override fun onAdImpression() {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onAdImpression") ?: return
            logger.debug { "onAdImpression" }
            if (!config.reportImpressionOnPaidEvent) {
                adapter.showListener?.onNetworkImpression()
                    ?: reportMissingListener(logger, "onNetworkImpression")
            }
        }

        /**
         * Works without the adapter: it maps the blocked info to an error and stores it as the
         * expiration through the shared holder.
         */
        override fun onAdBlocked(
            adInfo: AdQualityAdInfo,
            adBlockedInfo: AdQualityAdBlockedInfo
        ) {
            logger.info {
                "onAdBlocked for adUnit: ${adInfo.adUnitId}. Info: $adBlockedInfo"
            }
            setExpiration(expirationHolder, ErrorMapper.fromBlockedInfo(adBlockedInfo))
        }
    }

    /**
     * Turns paid events into valued impressions when reportImpressionOnPaidEvent is set; otherwise
     * it only logs them.
     */
    class PaidEventListener(
        private val owner: WeakOrStrongRef<GoogleBannerAdapter>,
        private val config: AdConfig,
        private val logger: AdLogger
    ) : OnPaidEventListener {

        /**
         * valueMicros / 1000 equals the per-impression value in currency units times 1000. For
         * example, 2500 micros gives 2.5f. The extras map is always empty.
         */
        override fun onPaidEvent(adValue: AdValue) {
            val adapter =
                ListenerResolver.resolve(owner, logger, "onPaidEvent") ?: return
            logger.debug { paidEventLogMessage(adValue) }
            if (config.reportImpressionOnPaidEvent) {
                adapter.showListener?.let {
                    it.onNetworkImpression(
                        AdapterImpressionInfo(
                            adValue.valueMicros / 1000.0f,
                            emptyMap()
                        )
                    )
                }
                    ?: reportMissingListener(logger, "onPaidEvent")
            }
        }

        companion object {
            /**
             * Builds the debug line lazily, since logger.debug receives it inside a lambda.
             */
            internal fun paidEventLogMessage(adValue: AdValue): String = "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, valueMicros=${adValue.valueMicros}"
        }
    }
}
