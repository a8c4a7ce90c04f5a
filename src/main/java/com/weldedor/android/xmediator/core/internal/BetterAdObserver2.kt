/*
 * Hands out the next usable ad from a result handler and, while an owner is listening, watches for
 * a better-scoring ad. takeCurrent stops the watch and pulls the next event, skipping fullscreen
 * ads that are no longer ready. onStateChanged registers the listener and starts watching from the
 * current ad's score. onAdEvent takes updates from that watch, replaces adInfo and forwards them.
 * release drops the listener and stops watching.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class BetterAdObserver2(
    private val adRepository: ResultHandler,
    private var adInfo: AdapterInfo,
    private val onAdExpired: ((AdEvent) -> Unit)?
) : AdLoadError, AdListener2, AdEventListener2 {

    private var betterAdNotification: BetterAdObserver? = null
    private var loadable: Loadable = EmptyLoadable()
    private var listener: AdEventListener2? = null

    override val currentAdInfo: AdapterInfo
        get() = adInfo

    override val currentLoadable: Loadable
        get() = loadable

    /**
     * When no usable event is found, loadable and adInfo keep their previous values, so the result
     * may be the initial EmptyLoadable or an ad already handed out.
     */
    override fun takeCurrent(): Loadable {
        stopObserving()
        val current = findAdOrNull()
        if (current != null) {
            loadable = current.adInstance
            current.consume()
            adInfo = current.adInfo
        }
        XMediatorLogger.debug(Category.adRepoTag) { "AdPromiseFullscreen calling cacheService" }
        return loadable
    }

    override fun onStateChanged(listener: AdEventListener2) {
        this.listener = listener
        startObserving()
    }

    override fun onAdEvent(info: AdapterInfo) {
        XMediatorLogger.info(Category.adRepoTag) { "Update value ${adInfo.successResult()?.let { Score(it.ecpm, it.information.priority) }} to ${info.successResult()?.let { Score(it.ecpm, it.information.priority) }}" }
        adInfo = info
        listener?.onAdEvent(info)
    }

    override fun release() {
        listener = null
        stopObserving()
    }

    private fun findAdOrNull(): AdEvent? {
        var current = adRepository.pop()

        while (current != null) {
            current.consume()
            val adType = current.adInfo.adType

            when (adType) {
                // Banners and natives are returned without checks, while fullscreen ads must be
                // Showable and ready. Anything else is reported through onAdExpired, destroyed and
                // skipped.
                AdType.BANNER, AdType.NATIVE -> return current
                AdType.INTERSTITIAL, AdType.REWARDED, AdType.APP_OPEN -> {
                    (current.adInstance as? Showable)?.let {
                        if (it.isReady) return current
                    }
                    onAdExpired?.invoke(current)
                    XMediatorLogger.warning(Category.adRepoTag) { " ${adType} - no longer available $current" }
                    current.adInstance.destroy()
                    current = adRepository.pop()
                }
            }
        }

        return null
    }

    private fun startObserving() {
        // Nothing is watched unless the current adInfo has a success result and better-ad
        // notifications are enabled. The score pairs its eCPM with its priority.
        adInfo.successResult()
            ?.let { Score(it.ecpm, it.information.priority) }
            ?.takeIf { XMediatorToggles.isBetterAdLoadNotificationEnabled }
            ?.let {
                BetterAdObserver(listOf(adRepository), it)
            }?.also {
                betterAdNotification = it
                it.listener = this
                val betterAdLoadListener = it
                // Candidates already held by the adapters are passed to onAdded before the
                // observer is attached to them.
                betterAdLoadListener.adapters.forEach { adapter ->
                    adapter.peekBest()?.let { candidate -> betterAdLoadListener.onAdded(candidate) }
                }
                betterAdLoadListener.adapters.forEach { it.addObserver(betterAdLoadListener) }
                XMediatorLogger.debug(Category.adRepoTag) { "BetterAdObserver started" }
            }
    }

    private fun stopObserving() {
        // Detaching from every adapter and clearing the listener stops the old observer from
        // sending further events to this object.
        betterAdNotification?.let { notification ->
            notification.adapters.forEach { it.removeObserver(notification) }
            notification.listener = null
        }
        betterAdNotification = null
        XMediatorLogger.debug(Category.adRepoTag) { "BetterAdObserver stopped" }
    }
}
