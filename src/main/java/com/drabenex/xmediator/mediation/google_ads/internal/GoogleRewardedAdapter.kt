/*
 * Adapts a Google Mobile Ads rewarded ad to the mediation layer's RewardedAdapter contract, with
 * an ad-quality monitor placed between the SDK and the adapter. A load runs from onLoad through
 * the dispatcher into handleLoadResult and RewardedAd.load, whose result returns through
 * AdLoadListener, which stores the ad that isReady and onShowed read. Showing attaches new
 * full-screen, paid-event and reward listeners to that ad and forwards their events to
 * showListener or rewardListener. Each SDK callback except onAdBlocked reaches the adapter through
 * a WeakOrStrongRef chosen by adConfig.useStrongReference, and it drops the event when
 * ListenerResolver finds no adapter. onDestroy detaches the listeners, clears the ad and cancels
 * any deferred load notification.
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
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyImpression
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyPaidEvent
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.setExpiration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One instance serves the single ad unit named in adConfig; loadParams is only handed on to
 * AdLoadListener and is not kept by the adapter itself.
 */
internal class GoogleRewardedAdapter(
    private val adConfig: AdConfig,
    private val activityRef: WeakReference<Activity?>,
    private val context: Application,
    private val logger: AdLogger,
    private val loader: AdDispatcher,
    loadParams: AdLoadParams
) : RewardedAdapter(), Expirable {

    /**
     * Keeps the expiration listener in one object that AdLoadListener also receives, so a listener
     * set later through expirationListener is the one that setExpiration reaches.
     */
    private val expirationHolder = ExpirationHolder()
    /**
     * Declaration order matters here: monitorListener and loadCallback below both need this
     * monitor and expirationHolder when they are initialized.
     */
    private val adMonitor =
        AdQualityServiceProvider.service.monitor(AdQualityAdInfo(null, adConfig.adUnitId, AdType.REWARDED, AdQualityMediation.ADMOB))

    // Callbacks hold the adapter strongly or weakly depending on the configuration
    private val monitorListener = AdLoadListener(
        if (adConfig.useStrongReference) WeakOrStrongRef(null, this) else WeakOrStrongRef(WeakReference(this), null),
        adMonitor,
        adConfig,
        logger,
        loadParams,
        expirationHolder
    )

    /**
     * The monitor's start receives the listener in both roles and returns the callback that is
     * actually passed to RewardedAd.load. The cast requires a RewardedAdLoadCallback, and any
     * other type throws ClassCastException while the adapter is being constructed.
     */
    private val loadCallback = adMonitor.start(monitorListener, monitorListener) as RewardedAdLoadCallback
    /**
     * Set only in onAdLoaded and cleared in onDestroy; a non-null value makes isReady true and
     * lets onShowed show the ad.
     */
    private var loadedAd: RewardedAd? = null

    /**
     * Reads and writes go through expirationHolder, so the adapter keeps no separate copy of the
     * listener.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) {
            expirationHolder.updateListener(value)
        }

    override val isReady: Boolean
        get() {
            return (loadedAd != null).also { isReady ->
                logger.debug { isReadyMessage(isReady) }
            }
        }

    override fun onDestroy() {
        logger.debug { destroyMessage() }
        // Detaching the SDK callbacks stops an ad that is still referenced elsewhere from calling
        // back into a destroyed adapter, even when the adapter is held strongly.
        loadedAd?.fullScreenContentCallback = null
        loadedAd?.onPaidEventListener = null
        loadedAd = null
        // Cancels a notifyLoaded that a test-mode onAdLoaded may still have queued; scope is null
        // when no deferred notification was started.
        monitorListener.scope?.cancel()
    }

    override fun onLoad() {
        logger.debug { loadMessage() }
        // The dispatcher supplies an Either holding either the built AdRequest or a load error,
        // and handleLoadResult acts on it; onLoad returns without waiting for the ad.
        loader.dispatch { handleLoadResult(it) }
    }

    override fun onShowed(activity: Activity) {
        logger.debug { showMessage() }

        // The monitor decides first, so a blocked ad yields AdapterShowError.Blocked even when an
        // ad is loaded.
        if (adMonitor.canShow()) {
            // New listeners are attached on every show, and before ad.show, so no callback the SDK
            // raises during the show is missed.
            loadedAd?.let { ad ->
                ad.fullScreenContentCallback = FullScreenListener(
                    if (adConfig.useStrongReference) WeakOrStrongRef(null, this) else WeakOrStrongRef(WeakReference(this), null),
                    adConfig,
                    logger
                )
                ad.onPaidEventListener = PaidEventListener(
                    if (adConfig.useStrongReference) WeakOrStrongRef(null, this) else WeakOrStrongRef(WeakReference(this), null),
                    adConfig,
                    logger
                )
                ad.show(
                    activity,
                    RewardEarnedListener(
                        if (adConfig.useStrongReference) WeakOrStrongRef(null, this) else WeakOrStrongRef(WeakReference(this), null),
                        logger
                    )
                )
            } ?: run {
                // Reached when show is called before a successful load or after onDestroy; 0 is
                // passed as the code and the message states the reason.
                val failed = AdapterShowError.ShowFailed(0, "Ad was null but not blocked")
                val listener = showListener
                if (listener != null) {
                    listener.onFailedToShow(failed)
                } else {
                    reportMissingListener(logger, "onFailedToShow")
                }
            }
        } else {
            val blocked = AdapterShowError.Blocked("Blocked by AdQuality")
            val listener = showListener
            if (listener != null) {
                listener.onFailedToShow(blocked)
            } else {
                reportMissingListener(logger, "onFailedToShow")
            }
        }
    }

    /**
     * Receives both the SDK's load outcome and the monitor's block notice. A single instance is
     * created per adapter and is reused for every load.
     */
    class AdLoadListener(
        private val adapterRef: WeakOrStrongRef<GoogleRewardedAdapter>,
        private val adMonitor: AdQualityAdMonitor,
        private val adConfig: AdConfig,
        private val logger: AdLogger,
        private val sdkContext: AdLoadParams,
        private val expirationHolder: ExpirationHolder,
    ) : RewardedAdLoadCallback(), AdQualityAdMonitorListener {

        /**
         * Non-null only after a test-mode onAdLoaded; the adapter's onDestroy cancels it.
         */
        var scope: CoroutineScope? = null

        override fun onAdBlocked(
            adQualityAdInfo: AdQualityAdInfo,
            adQualityAdBlockedInfo: AdQualityAdBlockedInfo
        ) {
            logger.info { blockedMessage(adQualityAdInfo, adQualityAdBlockedInfo) }
            // A block only marks the adapter expired through the shared holder. It does not touch
            // loadedAd and does not report a load failure.
            setExpiration(expirationHolder, ErrorMapper.fromBlockedInfo(adQualityAdBlockedInfo))
        }

        override fun onAdFailedToLoad(e: LoadAdError) {
            // ListenerResolver.resolve returns null once a weak reference has been cleared. The
            // event is then dropped, apart from what it logs.
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdFailedToLoad") ?: return
            logger.info { loadErrorMessage(e, this) }
            // Both the SDK error code and its message carry over into RequestFailed.
            notifyLoadFailed(adapter, AdapterLoadError.RequestFailed(e.code, message = e.message), logger)
        }

        override fun onAdLoaded(ad: RewardedAd) {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdLoaded") ?: return
            // The monitor's adToShow takes precedence when it is non-null, and the SDK's ad is
            // used otherwise. The response info that is logged and reported below still comes from
            // the SDK's ad.
            adapter.loadedAd = adMonitor.adToShow as RewardedAd? ?: ad
            logger.info { responseInfoMessage(ad) }
            // Without test mode the load is reported at once and the method ends here.
            if (!adConfig.adQualityTestModeEnabled) {
                notifyLoaded(adapter, ad.responseInfo, logger, null)
                return
            }
            // In test mode the report is posted to the main dispatcher instead. The adapter is
            // resolved again inside the coroutine because a weak reference may have been cleared
            // in the meantime.
            scope = CoroutineScope(Dispatchers.Main).apply {
                launch {
                    val loadedAdapter = ListenerResolver.resolve(adapterRef, logger, "onAdLoaded") ?: return@launch
                    notifyLoaded(loadedAdapter, ad.responseInfo, logger, null)
                }
            }
        }

        companion object {
            private fun blockedMessage(adQualityAdInfo: AdQualityAdInfo, adQualityAdBlockedInfo: AdQualityAdBlockedInfo) =
                "onAdBlocked for adUnit: ${adQualityAdInfo.adUnitId}. Info: $adQualityAdBlockedInfo"

            private fun loadErrorMessage(e: LoadAdError, listener: AdLoadListener) =
                AdLogMessages.loadErrorMessage(e, listener.adConfig)

            private fun responseInfoMessage(ad: RewardedAd) = AdLogMessages.responseInfoMessage(ad.responseInfo)
        }
    }

    /**
     * Every event first resolves the adapter, then forwards to its current showListener. When no
     * listener is set, reportMissingListener logs the name of the listener method instead.
     */
    class FullScreenListener(
        private val adapterRef: WeakOrStrongRef<GoogleRewardedAdapter>,
        private val adConfig: AdConfig,
        private val logger: AdLogger
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdClicked") ?: return
            logger.debug { clickMessage() }
            val listener = adapter.showListener
            if (listener != null) {
                listener.onClicked()
            } else {
                reportMissingListener(logger, "onClicked")
            }
        }

        override fun onAdDismissedFullScreenContent() {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdDismissedFullScreenContent") ?: return
            logger.debug { dismissMessage() }
            val listener = adapter.showListener
            if (listener != null) {
                listener.onDismissed()
            } else {
                reportMissingListener(logger, "onDismissed")
            }
        }

        override fun onAdFailedToShowFullScreenContent(e: AdError) {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdFailedToShowFullScreenContent") ?: return
            logger.error { errorMessage(e) }
            // Only the SDK error code carries over; the AdError message is logged above but is not
            // passed on.
            val failed = AdapterShowError.ShowFailed(e.code)
            val listener = adapter.showListener
            if (listener != null) {
                listener.onFailedToShow(failed)
            } else {
                reportMissingListener(logger, "onFailedToShow")
            }
        }

        override fun onAdImpression() {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdImpression") ?: return
            logger.debug { impressionMessage() }
            // Whether the impression is reported depends on adConfig.reportImpressionOnPaidEvent.
            notifyImpression(adapter, logger, adConfig.reportImpressionOnPaidEvent)
        }

        override fun onAdShowedFullScreenContent() {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onAdShowedFullScreenContent") ?: return
            logger.debug { showedMessage() }
            val listener = adapter.showListener
            if (listener != null) {
                listener.onShowed()
            } else {
                reportMissingListener(logger, "onShowed")
            }
        }

        companion object {
            private fun clickMessage() = "onAdClicked"

            private fun errorMessage(e: AdError) = AdLogMessages.errorMessage(e)

            private fun dismissMessage() = "onAdDismissedFullScreenContent"

            private fun impressionMessage() = "onAdImpression"

            private fun showedMessage() = "onAdShowedFullScreenContent"
        }
    }

    /**
     * Attached on each show together with FullScreenListener, it receives the same
     * reportImpressionOnPaidEvent flag that onAdImpression passes to notifyImpression.
     */
    class PaidEventListener(
        private val adapterRef: WeakOrStrongRef<GoogleRewardedAdapter>,
        private val adConfig: AdConfig,
        private val logger: AdLogger
    ) : OnPaidEventListener {

        override fun onPaidEvent(adValue: AdValue) {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onPaidEvent") ?: return
            // valueMicros is the amount in currencyCode multiplied by one million, so a value of
            // 2500 stands for 0.0025 of that currency.
            logger.debug { paidEventMessage(adValue) }
            notifyPaidEvent(adapter, logger, adConfig.reportImpressionOnPaidEvent, adValue)
        }

        companion object {
            private fun paidEventMessage(value: AdValue) = "onPaidEvent: currencyCode=${value.currencyCode}, precisionType=${value.precisionType}, valueMicros=${value.valueMicros}"
        }
    }

    /**
     * Unlike the other two listeners, this one is passed directly to ad.show rather than being set
     * as a property on the ad.
     */
    class RewardEarnedListener(
        private val adapterRef: WeakOrStrongRef<GoogleRewardedAdapter>,
        private val logger: AdLogger
    ) : OnUserEarnedRewardListener {

        override fun onUserEarnedReward(item: RewardItem) {
            val adapter = ListenerResolver.resolve(adapterRef, logger, "onUserEarnedReward") ?: return
            logger.debug { userRewardMessage() }
            // The RewardItem's type and amount are not read; only the fact that a reward was
            // earned reaches rewardListener.
            val listener = adapter.rewardListener
            if (listener != null) {
                listener.onEarnReward()
            } else {
                reportMissingListener(logger, "onEarnReward")
            }
        }

        companion object {
            private fun userRewardMessage() = "onUserEarnedReward"
        }
    }

    companion object {
        private fun loadMessage() = "Adapter load() called"
        private fun showMessage() = "Adapter show() called"
        private fun destroyMessage() = "Adapter destroy() called"
        private fun isReadyMessage(isReady: Boolean) = "Adapter isReady() called - Result $isReady"

        /**
         * As an extension on the adapter declared inside its companion, this function can reach
         * the private adConfig, activityRef, context and loadCallback. On success, ContextProvider
         * picks the load context from the weak activity reference and the application. On error,
         * the dispatcher's AdapterLoadError is reported without the SDK being called.
         */
        private infix fun GoogleRewardedAdapter.handleLoadResult(either: Either<AdapterLoadError, AdRequest>) = when (either) {
            is Either.Success -> RewardedAd.load(
                ContextProvider.resolve(adConfig, activityRef, context),
                adConfig.adUnitId,
                either.value,
                loadCallback
            )

            is Either.Error -> notifyLoadFailed(this, either.error, logger)
        }
    }
}
