/*
 * Loads and shows a single Google Mobile Ads app-open ad for the mediation core. onLoad asks the
 * dispatcher for an AdRequest. onLoadResult then either reports the error or builds an
 * AppOpenLoadCallback and starts AppOpenAd.load. On success the callback stores the ad, so isReady
 * turns true before listeners hear onLoaded, either at once or through a coroutine on the main
 * dispatcher. onShowed attaches the full-screen and paid-event callbacks just before show, and
 * onDestroy detaches them, drops the ad and cancels that coroutine scope.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.errorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.loadErrorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyImpression
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyPaidEvent
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Wraps one app-open ad. Every SDK callback reaches this adapter through a WeakOrStrongRef. When
 * config.useStrongReference is true only strongRef is set, otherwise only weakRef, so a weakly held
 * adapter can be collected while the ad is still alive.
 */
internal class GoogleAppOpenAdapter(
    private val config: AdConfig,
    private val activityRef: WeakReference<Activity?>,
    private val context: Application,
    private val logger: AdLogger,
    private val dispatcher: AdDispatcher,
    private val loadParams: AdLoadParams
) : AppOpenAdapter() {

    /**
     * Set only by AppOpenLoadCallback.onAdLoaded and cleared by onDestroy. isReady and onShowed
     * read it.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Kept so onDestroy can reach the callback's coroutine scope. It is replaced on each
     * successful request result.
     */
    private var loadCallback: AppOpenLoadCallback? = null

    override fun onLoad() {
        logger.debug { loadLogMessage() }
        // The request arrives asynchronously from dispatcher and goes through the companion
        // forwarder to the private onLoadResult.
        dispatcher.dispatch { onLoadResult(this@GoogleAppOpenAdapter, it) }
    }

    /**
     * Ready means a loaded ad is held. The result is logged on every read.
     */
    override val isReady: Boolean get() = (appOpenAd != null).also {
        logger.debug { readyLogMessage(it) }
    }

    /**
     * Both callbacks are attached before show, so the SDK's first show events already reach this
     * adapter. With no loaded ad, the safe calls skip every step here.
     */
    override fun onShowed(activity: Activity) {
        logger.debug { showLogMessage() }

        // The adapter is held strongly or only weakly, depending on the config.
        appOpenAd?.fullScreenContentCallback = GoogleFullScreenCallback(
            WeakOrStrongRef(
                weakRef = WeakReference(this@GoogleAppOpenAdapter).takeUnless { config.useStrongReference },
                strongRef = this@GoogleAppOpenAdapter.takeIf { config.useStrongReference }
            ),
            config,
            logger
        )

        // The paid-event listener gets its own WeakOrStrongRef, built by the same config rule as
        // the full-screen callback.
        appOpenAd?.onPaidEventListener = GoogleAdPaidEventListener(
            WeakOrStrongRef(
                weakRef = WeakReference(this@GoogleAppOpenAdapter).takeUnless { config.useStrongReference },
                strongRef = this@GoogleAppOpenAdapter.takeIf { config.useStrongReference }
            ),
            config,
            logger
        )

        appOpenAd?.show(activity)
    }

    override fun onDestroy() {
        logger.debug { destroyLogMessage() }

        // Listeners are cleared before the ad is dropped, so the SDK no longer holds callbacks
        // into this adapter.
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd?.onPaidEventListener = null
        appOpenAd = null

        // Stops a pending eCPM coroutine. scope stays null before any load, or when
        // useEcpmCoroutine is off, and then nothing is cancelled.
        loadCallback?.scope?.cancel()
    }

    /**
     * Turns paid events into impression reports, reaching the adapter only through callbackHolder.
     */
    internal class GoogleAdPaidEventListener(
        private val callbackHolder: WeakOrStrongRef<GoogleAppOpenAdapter>,
        private val config: AdConfig,
        private val logger: AdLogger
    ) : OnPaidEventListener {

        override fun onPaidEvent(adValue: AdValue) {
            // A null from ListenerResolver.resolve ends the callback before any logging or
            // reporting here.
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onPaidEvent") ?: return
            logger.debug { paidEventMessage(adValue) }
            // Reports only when reportImpressionOnPaidEvent is true. onAdImpression covers the
            // opposite case, so each impression is reported once.
            notifyPaidEvent(adapter, logger, config.reportImpressionOnPaidEvent, adValue)
        }

        companion object {

            private fun paidEventMessage(adValue: AdValue): String {
                // Logs the currency, precision type and raw micros. The conversion to a reported
                // value happens in AdLogMessages.
                return "onPaidEvent: currencyCode=" + adValue.currencyCode + ", " +
                        "precisionType=" + adValue.precisionType + ", " +
                        "valueMicros=" + adValue.valueMicros
            }
        }
    }

    /**
     * Maps each full-screen SDK event to the matching show-listener call, and warns through
     * reportMissingListener when no show listener is set.
     */
    internal class GoogleFullScreenCallback(
        private val callbackHolder: WeakOrStrongRef<GoogleAppOpenAdapter>,
        private val config: AdConfig,
        private val logger: AdLogger
    ) : FullScreenContentCallback() {

        /**
         * Called when fullscreen content is shown.
         */
        override fun onAdShowedFullScreenContent() {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdShowedFullScreenContent") ?: return
            logger.debug { showedMessage() }
            adapter.showListener?.onShowed() ?: reportMissingListener(logger, "onShowed")
        }

        /**
         *  Called when fullscreen content is dismissed.
         */
        override fun onAdDismissedFullScreenContent() {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdDismissedFullScreenContent") ?: return
            logger.debug { dismissedMessage() }
            adapter.showListener?.onDismissed() ?: reportMissingListener(logger, "onDismissed")
        }

        /**
         *  Called when fullscreen content failed to show.
         */
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdFailedToShowFullScreenContent") ?: return
            // Failures are logged at error level, unlike the other show events.
            logger.error { failedToShowMessage(error) }
            // Only the SDK error code is kept in ShowFailed. The message and domain appear only in
            // the log.
            adapter.showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code))
                ?: reportMissingListener(logger, "onFailedToShow")
        }

        /**
         * Called when an impression is recorded for an ad.
         */
        override fun onAdImpression() {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdImpression") ?: return
            logger.debug { impressionMessage() }
            // Reports only when reportImpressionOnPaidEvent is false; see onPaidEvent.
            notifyImpression(adapter, logger, config.reportImpressionOnPaidEvent)
        }

        override fun onAdClicked() {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdClicked") ?: return
            logger.debug { clickedMessage() }
            adapter.showListener?.onClicked() ?: reportMissingListener(logger, "onClicked")
        }
    }

    /**
     * Receives the load outcome for one request. When eCPM reporting is on, it also owns the
     * coroutine scope that delivers onLoaded.
     */
    internal class AppOpenLoadCallback(
        val callbackHolder: WeakOrStrongRef<GoogleAppOpenAdapter>,
        val config: AdConfig,
        val logger: AdLogger,
        val loadParams: AdLoadParams
    ) : AppOpenAd.AppOpenAdLoadCallback() {

        /**
         * Null until onAdLoaded launches the eCPM coroutine. onDestroy cancels it through the
         * adapter's loadCallback.
         */
        var scope: CoroutineScope? = null

        override fun onAdFailedToLoad(e: LoadAdError) {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdFailedToLoad") ?: return
            logger.info { loadFailureMessage(e, this) }

            // The SDK error code and message are wrapped in RequestFailed. The full error text
            // goes only to the info log.
            notifyLoadFailed(adapter, AdapterLoadError.RequestFailed(e.code, message = e.message), logger)
        }

        override fun onAdLoaded(ad: AppOpenAd) {
            val adapter = ListenerResolver.resolve(callbackHolder, logger, "onAdLoaded") ?: return
            // The ad is stored before any notification, so isReady already returns true when the
            // load listener runs.
            adapter.appOpenAd = ad
            logger.info { responseInfoMessage(ad) }

            // Without the eCPM coroutine, onLoaded is sent at once with no reported eCPM.
            if (!config.useEcpmCoroutine) {
                notifyLoaded(adapter, ad.responseInfo, logger, null)
                return
            }

            // The scope is saved on the callback so onDestroy can cancel it if the adapter goes
            // away before the coroutine finishes.
            val scope = CoroutineScope(Dispatchers.Main).also { this.scope = it }
            scope.launch { AppOpenLoadCoroutine(this@AppOpenLoadCallback, ad).run() }
        }

        companion object {

            private fun responseInfoMessage(ad: AppOpenAd): String {
                return AdLogMessages.responseInfoMessage(ad.responseInfo)
            }

            private fun loadFailureMessage(e: LoadAdError, callback: AppOpenLoadCallback): String = loadErrorMessage(e, callback.config)
        }
    }

    /**
     * Receives the dispatcher's result. Success carries the AdRequest to load with, and Error
     * carries a failure that is passed straight to the load listener.
     */
    private fun onLoadResult(result: Either<AdapterLoadError, AdRequest>) {
        when (result) {
            is Either.Success -> {
                // ContextProvider.resolve picks the context from config, the weak activity
                // reference and the application context.
                val context = ContextProvider.resolve(config, activityRef, this.context)
                // Each result builds a new callback and overwrites loadCallback, so onDestroy only
                // reaches the scope of the latest request.
                val loadCallback = AppOpenLoadCallback(
                    WeakOrStrongRef(
                        weakRef = WeakReference(this@GoogleAppOpenAdapter).takeUnless { config.useStrongReference },
                        strongRef = this@GoogleAppOpenAdapter.takeIf { config.useStrongReference }
                    ),
                    config,
                    logger,
                    loadParams
                ).also { this@GoogleAppOpenAdapter.loadCallback = it }

                // The request and the ad unit id from config go to the SDK. Results arrive later
                // on loadCallback.
                AppOpenAd.load(context, config.adUnitId, result.value, loadCallback)
            }

            is Either.Error -> notifyLoadFailed(this, result.error, logger)
        }
    }

    companion object {

        private fun loadLogMessage(): String = "Adapter load() called"

        private fun readyLogMessage(ready: Boolean) = "Adapter isReady() called - Result: $ready"

        private fun showLogMessage() = "Adapter show() called"

        private fun destroyLogMessage() = "Adapter destroy() called"

        private fun clickedMessage() = "onAdClicked"

        private fun impressionMessage() = "onAdImpression"

        private fun failedToShowMessage(error: AdError) = errorMessage(error)

        private fun dismissedMessage() = "onAdDismissedFullScreenContent"

        private fun showedMessage() = "onAdShowedFullScreenContent"

        /**
         * Forwarder that the lambda in onLoad uses to reach the private instance method.
         */
        private fun onLoadResult(
            adapter: GoogleAppOpenAdapter,
            result: Either<AdapterLoadError, AdRequest>
        ) = adapter.onLoadResult(result)
    }
}
