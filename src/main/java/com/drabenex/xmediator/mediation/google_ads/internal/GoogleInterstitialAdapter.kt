/*
 * Adapts a Google Mobile Ads interstitial to the mediation InterstitialAdapter contract. onLoad
 * asks the AdDispatcher for a request and passes it to InterstitialAd.load along with
 * loadCallback. loadCallback is the object returned when the ad quality monitor is started with
 * AdLoadCallback. That callback stores the loaded ad in the adapter and reports a successful load,
 * a failure or a block. onShowed checks the monitor, attaches new show and paid-event callbacks
 * and shows the ad. The callbacks reach the adapter through a WeakOrStrongRef chosen by
 * adConfig.useStrongReference, and onDestroy detaches them and cancels any eCPM coroutine.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.app.Application

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.errorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.loadErrorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyImpression
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyPaidEvent
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.responseInfoMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.setExpiration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class GoogleInterstitialAdapter(
    private val adConfig: AdConfig,
    private val activityRef: WeakReference<Activity>,
    private val context: Application,
    private val logger: AdLogger,
    private val dispatcher: AdDispatcher,
    loadParams: AdLoadParams
) : InterstitialAdapter(), Expirable {

    /**
     * Null until AdLoadCallback.onAdLoaded stores an ad, and null again after onDestroy; isReady
     * and onShowed decide everything from this field.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Shared with AdLoadCallback, which passes it to setExpiration when ad quality blocks the ad;
     * expirationListener reads and writes its listener.
     */
    private val expirationHolder = ExpirationHolder()
    /**
     * Kotlin runs property initializers top to bottom, so the monitor and expirationHolder must be
     * declared before adQualityListener and loadCallback, which use them.
     */
    private val adQualityMonitor: AdQualityAdMonitor = AdQualityServiceProvider.service.monitor(AdQualityAdInfo(null, adConfig.adUnitId, AdType.INTERSTITIAL, AdQualityMediation.ADMOB))
    /**
     * With useStrongReference the callback holds the adapter strongly, so it stays alive until the
     * SDK answers. Otherwise the reference is weak and late callbacks are dropped once the adapter
     * is collected.
     */
    private val adQualityListener: AdLoadCallback = AdLoadCallback(
        adRef = if (adConfig.useStrongReference) {
            WeakOrStrongRef(null, this)
        } else {
            WeakOrStrongRef(WeakReference(this), null)
        },
        adQualityMonitor,
        adConfig,
        logger,
        loadParams,
        expirationHolder
    )
    /**
     * The SDK gets the object that monitor.start returns, not adQualityListener itself.
     * adQualityListener is passed for both arguments because it is both an
     * InterstitialAdLoadCallback and an AdQualityAdMonitorListener.
     */
    private val loadCallback: com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback = adQualityMonitor.start(adQualityListener, adQualityListener) as InterstitialAdLoadCallback

    /**
     * The listener is kept in expirationHolder rather than in a field of its own, so
     * AdLoadCallback, which holds the same holder, works with whatever listener is set here.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(listener) {
            expirationHolder.updateListener(listener)
        }

    /**
     * True from a stored load result until onDestroy; the result is logged on every read.
     */
    override val isReady: Boolean get() {
        val isReady = interstitialAd != null
        logger.debug { readyMessage(isReady) }
        return isReady
    }

    /**
     * Clearing the SDK callbacks first means an ad that is still showing can no longer call into
     * this adapter. scope is non-null only after a load with useEcpmCoroutine on, so otherwise the
     * ?. skips the cancel.
     */
    override fun onDestroy() {
        logger.debug { destroyMessage() }
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd?.onPaidEventListener = null
        interstitialAd = null
        adQualityListener.scope?.cancel()
    }

    override fun onLoad() {
        logger.debug { loadMessage() }
        // The dispatcher yields an Either. On Success, its value is the request passed as the
        // third argument of InterstitialAd.load, and the outcome arrives later through
        // loadCallback. On Error, the load failure is reported at once and the SDK is never
        // called.
        dispatcher.dispatch { result ->
            when (result) {
                is Either.Success -> InterstitialAd.load(
                    ContextProvider.resolve(adConfig, activityRef, context),
                    adConfig.adUnitId,
                    result.value,
                    loadCallback
                )
                is Either.Error -> notifyLoadFailed(this, result.error, logger)
            }
        }
    }

    /**
     * There are three outcomes. If the monitor refuses, the result is Blocked. If no ad is stored,
     * the result is ShowFailed with code 0. Otherwise, new show and paid-event callbacks are
     * attached just before show. Whenever showListener is null, reportMissingListener logs instead
     * of notifying.
     */
    override fun onShowed(activity: Activity) {
        logger.debug { showMessage() }
        if (adQualityMonitor.canShow()) {
            val ad = interstitialAd
            if (ad != null) {
                // A new callback object is built for each show, with the same strong or weak
                // choice as the load callback.
                ad.fullScreenContentCallback = FullScreenCallback(
                    adRef = if (adConfig.useStrongReference) {
                        WeakOrStrongRef(null, this)
                    } else {
                        WeakOrStrongRef(WeakReference(this), null)
                    },
                    adConfig = adConfig,
                    logger = logger
                )
                ad.onPaidEventListener = PaidEventListener(
                    if (adConfig.useStrongReference) {
                        WeakOrStrongRef(null, this)
                    } else {
                        WeakOrStrongRef(WeakReference(this), null)
                    }, adConfig, logger
                )
                ad.show(activity)
            } else {
                // Reached when the monitor allows showing but no ad is stored, for example before
                // onAdLoaded has run or after onDestroy.
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(0, "Ad was null but not blocked")) ?: reportMissingListener(logger, "onFailedToShow")
            }
        } else {
            showListener?.onFailedToShow(AdapterShowError.Blocked("Blocked by AdQuality")) ?: reportMissingListener(logger, "onFailedToShow")
        }
    }

    /**
     * These are string builders for the adapter's debug log lines, each called inside a logger
     * lambda.
     */
    companion object {
        fun destroyMessage(): String = "Adapter destroy() called"

        fun readyMessage(isReady: Boolean): String = "Adapter isReady() called - Result: $isReady"

        fun loadMessage(): String = "Adapter load() called"

        fun showMessage(): String = "Adapter show() called"

        /**
         * Each event first resolves the adapter. If the adapter is gone, the event is ignored
         * after ListenerResolver.resolve has had its chance to log.
         */
        private class FullScreenCallback(
            private val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val adConfig: AdConfig,
            private val logger: AdLogger
        ) : FullScreenContentCallback() {

            override fun onAdClicked() {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdClicked") ?: return
                logger.debug { clickedMessage() }

                adapter.showListener?.onClicked() ?: reportMissingListener(logger, "onClicked")
            }

            override fun onAdDismissedFullScreenContent() {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdDismissedFullScreenContent") ?: return
                logger.debug { dismissedMessage() }

                adapter.showListener?.onDismissed() ?: reportMissingListener(logger, "onDismissed")
            }

            /**
             * Only the SDK error code is carried into ShowFailed; the full AdError goes to the
             * error log through errorMessage.
             */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdFailedToShowFullScreenContent") ?: return
                logger.error { failedShowMessage(adError) }

                val error = AdapterShowError.ShowFailed(adError.code)
                adapter.showListener?.onFailedToShow(error) ?: reportMissingListener(logger, "onFailedToShow")
            }

            /**
             * The reportImpressionOnPaidEvent flag is passed both here and to notifyPaidEvent, so
             * the impression path and the paid-event path see the same setting.
             */
            override fun onAdImpression() {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdImpression") ?: return
                logger.debug { impressionMessage() }

                notifyImpression(adapter, logger, adConfig.reportImpressionOnPaidEvent)
            }

            override fun onAdShowedFullScreenContent() {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdShowedFullScreenContent") ?: return
                logger.debug { showedMessage() }

                adapter.showListener?.onShowed() ?: reportMissingListener(logger, "onShowed")
            }

            companion object {
                fun clickedMessage(): String = "onAdClicked"

                fun dismissedMessage(): String = "onAdDismissedFullScreenContent"

                fun failedShowMessage(adError: AdError): String = errorMessage(adError)

                fun impressionMessage(): String = "onAdImpression"

                fun showedMessage(): String = "onAdShowedFullScreenContent"
            }
        }

        /**
         * Serves as the SDK load callback and also as the ad quality monitor listener. adRef,
         * logger and loadParams are public so AdLoadedCoroutine, which receives this callback, can
         * reach them.
         */
        class AdLoadCallback(
            val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val monitor: AdQualityAdMonitor,
            private val adConfig: AdConfig,
            val logger: AdLogger,
            val loadParams: AdLoadParams,
            private val expirationHolder: ExpirationHolder
        ) : InterstitialAdLoadCallback(), AdQualityAdMonitorListener {

            /**
             * Set only in onAdLoaded when useEcpmCoroutine is on; the adapter's onDestroy cancels
             * it through adQualityListener.
             */
            var scope: CoroutineScope? = null

            /**
             * Unlike the other handlers, this one does not resolve the adapter. It only logs and
             * turns the blocked info into an expiration through ErrorMapper and the shared holder.
             */
            override fun onAdBlocked(info: AdQualityAdInfo, reason: AdQualityAdBlockedInfo) {
                logger.info { blockedMessage(info, reason) }
                setExpiration(expirationHolder, ErrorMapper.fromBlockedInfo(reason))
            }

            /**
             * The SDK code and message are kept in RequestFailed and sent through
             * notifyLoadFailed, the same path onLoad uses for dispatcher errors.
             */
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdFailedToLoad") ?: return
                logger.info { failedLoadMessage(adError, this) }
                val error = AdapterLoadError.RequestFailed(adError.code, message = adError.message)
                notifyLoadFailed(adapter, error, logger)
            }

            override fun onAdLoaded(loadedAd: InterstitialAd) {
                val adapter = ListenerResolver.resolve(adRef, logger, "onAdLoaded") ?: return
                // Ad quality may substitute the ad that gets shown
                adapter.interstitialAd = monitor.adToShow as InterstitialAd? ?: loadedAd
                // Logging and both notify paths use loadedAd. The response info reported is
                // therefore that of the SDK-loaded ad, even when the monitor supplied a different
                // ad for display.
                logger.info { loadedResponseMessage(loadedAd) }
                // With the coroutine flag off, the load is reported at once with null as the last
                // argument. With it on, notifyLoaded is not called here.
                if (adConfig.useEcpmCoroutine.not()) {
                    notifyLoaded(adapter, loadedAd.responseInfo, logger, null)
                } else {
                    // The eCPM is estimated off the main thread by AdLoadedCoroutine, in a scope
                    // that onDestroy can cancel.
                    scope = CoroutineScope(Dispatchers.Main).apply {
                        // The qualified this@AdLoadCallback is needed because inside apply and
                        // launch, a plain this refers to the coroutine scope.
                        launch { AdLoadedCoroutine(this@AdLoadCallback, loadedAd).execute() }
                    }
                }
            }

            companion object {
                fun blockedMessage(adInfo: AdQualityAdInfo, info: AdQualityAdBlockedInfo): String = "onAdBlocked for adUnit: ${adInfo.adUnitId}. Info: $info"

                /**
                 * Takes the callback only to reach its private adConfig for the error text.
                 */
                fun failedLoadMessage(adError: LoadAdError, callback: AdLoadCallback): String = loadErrorMessage(adError, callback.adConfig)

                fun loadedResponseMessage(loadedAd: InterstitialAd): String = responseInfoMessage(loadedAd.responseInfo)
            }
        }

        private class PaidEventListener(
            private val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val adConfig: AdConfig,
            private val logger: AdLogger
        ) : OnPaidEventListener {

            /**
             * Like the show callbacks, this drops the event when the adapter can no longer be
             * resolved; otherwise it forwards the full AdValue.
             */
            override fun onPaidEvent(adValue: AdValue) {
                val adapter = ListenerResolver.resolve(adRef, logger, "onPaidEvent") ?: return
                logger.debug { paidEventMessage(adValue) }

                notifyPaidEvent(adapter, logger, adConfig.reportImpressionOnPaidEvent, adValue)
            }

            companion object {
                /**
                 * valueMicros is in millionths of the currency unit, so valueMicros=1500000 with
                 * currencyCode=USD means 1.50 USD.
                 */
                fun paidEventMessage(adValue: AdValue): String = "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, valueMicros=${adValue.valueMicros}"
            }
        }
    }
}
