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

    private var interstitialAd: InterstitialAd? = null
    private val expirationHolder = ExpirationHolder()
    /**
     * The first field is null because no ad exists yet; the monitor is keyed by ad unit and the
     * interstitial type.
     */
    private val adQualityMonitor: AdQualityAdMonitor = AdQualityServiceProvider.getService().monitor(AdQualityAdInfo(null, adConfig.adUnitId, AdType.INTERSTITIAL, AdQualityMediation.ADMOB))
    /**
     * With destroyOnClose the callback holds the adapter strongly, so it stays alive until the SDK
     * answers. Otherwise the reference is weak and late callbacks are dropped once the adapter is
     * collected.
     */
    private val adQualityListener: AdLoadCallback = AdLoadCallback(
        adRef = if (adConfig.destroyOnClose) {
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
     * The SDK receives this monitor-wrapped callback rather than adQualityListener, so ad quality
     * sees every load result first. If start returns any other type, the cast throws while the
     * adapter is being built.
     */
    private val loadCallback: com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback = adQualityMonitor.start(adQualityListener, adQualityListener) as InterstitialAdLoadCallback

    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(listener) {
            expirationHolder.set(listener)
        }

    /**
     * True as soon as an ad is stored, including an ad supplied by the monitor; expiry is reported
     * separately through the expiration listener.
     */
    override val isReady: Boolean get() {
        val isReady = interstitialAd != null
        logger.debug { readyMessage(isReady) }
        return isReady
    }

    /**
     * Detaching the SDK callbacks stops later events from reaching this adapter. Cancelling the
     * scope drops a pending price-extraction notify.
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
        // On an error no SDK load is started, and the failure is reported straight away.
        dispatcher.requestAdMobAd { result ->
            when (result) {
                is Either.Success -> InterstitialAd.load(
                    ContextProvider.get(adConfig, activityRef, context),
                    adConfig.adUnitId,
                    result.value,
                    loadCallback
                )
                is Either.Error -> notifyLoadFailed(result.error, logger)
            }
        }
    }

    override fun onShowed(activity: Activity) {
        logger.debug { showMessage() }
        // Ad quality can veto a show even when an ad is ready; that case is reported as Blocked,
        // not ShowFailed.
        if (adQualityMonitor.canShow()) {
            val ad = interstitialAd
            if (ad != null) {
                // Callbacks are attached only when showing, so no show or click event can arrive
                // for an ad that was never shown.
                ad.fullScreenContentCallback = FullScreenCallback(
                    adRef = if (adConfig.destroyOnClose) {
                        WeakOrStrongRef(null, this)
                    } else {
                        WeakOrStrongRef(WeakReference(this), null)
                    },
                    adConfig = adConfig,
                    logger = logger
                )
                ad.onPaidEventListener = PaidEventListener(
                    if (adConfig.destroyOnClose) {
                        WeakOrStrongRef(null, this)
                    } else {
                        WeakOrStrongRef(WeakReference(this), null)
                    }, adConfig, logger
                )
                ad.show(activity)
            } else {
                // Code 0 marks this local case; it is not a code returned by the SDK.
                showListener?.onFailedToShow(AdapterShowError.ShowFailed(0, "Ad was null but not blocked")) ?: reportMissingListener(logger, "onFailedToShow")
            }
        } else {
            showListener?.onFailedToShow(AdapterShowError.Blocked("Blocked by AdQuality")) ?: reportMissingListener(logger, "onFailedToShow")
        }
    }

    companion object {
        fun destroyMessage(): String = "Adapter destroy() called"

        fun readyMessage(isReady: Boolean): String = "Adapter isReady() called - Result: $isReady"

        fun loadMessage(): String = "Adapter load() called"

        fun showMessage(): String = "Adapter show() called"

        /**
         * Each event first resolves the adapter. If the adapter is gone, the event is ignored
         * after resolveListener has had its chance to log.
         */
        private class FullScreenCallback(
            private val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val adConfig: AdConfig,
            private val logger: AdLogger
        ) : FullScreenContentCallback() {

            override fun onAdClicked() {
                val adapter = adRef.resolveListener(logger, "onAdClicked") ?: return
                logger.debug { clickedMessage() }

                adapter.showListener?.onClicked() ?: reportMissingListener(logger, "onClicked")
            }

            override fun onAdDismissedFullScreenContent() {
                val adapter = adRef.resolveListener(logger, "onAdDismissedFullScreenContent") ?: return
                logger.debug { dismissedMessage() }

                adapter.showListener?.onDismissed() ?: reportMissingListener(logger, "onDismissed")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                val adapter = adRef.resolveListener(logger, "onAdFailedToShowFullScreenContent") ?: return
                logger.error { failedShowMessage(adError) }

                val error = AdapterShowError.ShowFailed(adError.code)
                adapter.showListener?.onFailedToShow(error) ?: reportMissingListener(logger, "onFailedToShow")
            }

            override fun onAdImpression() {
                val adapter = adRef.resolveListener(logger, "onAdImpression") ?: return
                logger.debug { impressionMessage() }

                adapter.notifyImpression(logger, adConfig.revenueTracking)
            }

            override fun onAdShowedFullScreenContent() {
                val adapter = adRef.resolveListener(logger, "onAdShowedFullScreenContent") ?: return
                logger.debug { showedMessage() }

                adapter.showListener?.onShowed() ?: reportMissingListener(logger, "onShowed")
            }

            companion object {
                fun clickedMessage(): String = "onAdClicked"

                fun dismissedMessage(): String = "onAdDismissedFullScreenContent"

                fun failedShowMessage(adError: AdError): String = adError.errorMessage()

                fun impressionMessage(): String = "onAdImpression"

                fun showedMessage(): String = "onAdShowedFullScreenContent"
            }
        }

        private class AdLoadCallback(
            private val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val monitor: AdQualityAdMonitor,
            private val adConfig: AdConfig,
            private val logger: AdLogger,
            private val loadParams: AdLoadParams,
            private val expirationHolder: ExpirationHolder
        ) : InterstitialAdLoadCallback(), AdQualityAdMonitorListener {

            var scope: CoroutineScope? = null

            /**
             * A block does not fail the load; it becomes an expiration that is sent to whatever
             * listener is set.
             */
            override fun onAdBlocked(info: AdQualityAdInfo, reason: AdQualityAdBlockedInfo) {
                logger.info { blockedMessage(info, reason) }
                expirationHolder.setExpiration(reason.toAdapterExpiration())
            }

            /**
             * The monitor wrapper invokes these SDK results after doing its own processing.
             */
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val adapter = adRef.resolveListener(logger, "onAdFailedToLoad") ?: return
                logger.info { failedLoadMessage(adError, this) }
                val error = AdapterLoadError.RequestFailed(adError.code, message = adError.message)
                adapter.notifyLoadFailed(error, logger)
            }

            override fun onAdLoaded(loadedAd: InterstitialAd) {
                val adapter = adRef.resolveListener(logger, "onAdLoaded") ?: return
                // Ad quality may substitute the ad that gets shown
                adapter.interstitialAd = monitor.adToShow as InterstitialAd? ?: loadedAd
                logger.info { loadedResponseMessage(loadedAd) }
                if (adConfig.extractPriceInfo.not()) {
                    adapter.notifyLoaded(loadedAd.responseInfo, logger, null)
                } else {
                    // Price extraction is suspending, so it runs on the main thread in a scope
                    // that onDestroy can cancel.
                    scope = CoroutineScope(Dispatchers.Main).apply {
                        launch {
                            // The adapter is resolved again because it may have been collected or
                            // destroyed before the coroutine runs.
                            val loadedAdapter = adRef.resolveListener(logger, "onAdLoaded") ?: return@launch
                            loadedAdapter.notifyLoaded(loadedAd.responseInfo, logger, loadParams.extractPriceInfo(loadedAd))
                        }
                    }
                }
            }

            companion object {
                fun blockedMessage(adInfo: AdQualityAdInfo, info: AdQualityAdBlockedInfo): String = "onAdBlocked for adUnit: ${adInfo.adUnitId}. Info: $info"

                fun failedLoadMessage(adError: LoadAdError, callback: AdLoadCallback): String = adError.loadErrorMessage(callback.adConfig)

                fun loadedResponseMessage(loadedAd: InterstitialAd): String = loadedAd.responseInfo.responseInfoMessage()
            }
        }

        private class PaidEventListener(
            private val adRef: WeakOrStrongRef<GoogleInterstitialAdapter>,
            private val adConfig: AdConfig,
            private val logger: AdLogger
        ) : OnPaidEventListener {

            /**
             * Revenue is forwarded only while the adapter can still be resolved; valueMicros is in
             * millionths of the currency, so 1500000 means 1.5.
             */
            override fun onPaidEvent(adValue: AdValue) {
                val adapter = adRef.resolveListener(logger, "onPaidEvent") ?: return
                logger.debug { paidEventMessage(adValue) }

                adapter.notifyPaidEvent(logger, adConfig.revenueTracking, adValue)
            }

            companion object {
                fun paidEventMessage(adValue: AdValue): String = "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, valueMicros=${adValue.valueMicros}"
            }
        }
    }
}
