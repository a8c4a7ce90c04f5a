/*
 * Wraps an AdCache with a size limit and turns each insert, pop, expiry and overflow eviction into
 * calls to the cache listener, analytics and the observers registered for the same AdContext.
 * Adding an event prepares it and starts expiration tracking with the LoadableTracker, and an
 * expiry callback removes that event and notifies observers. Observer lists live in a companion
 * map keyed by AdContext, so every instance built with one key shares them. Overflowed events are
 * released from tracking and passed to evictionRoutine on a coroutine scope.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdInstanceCache(
    private val cache: AdCache,
    private val maxSize: Int,
    private val cacheKey: AdContext,
    private val loadableTracker: LoadableTracker,
    contextProvider: CoroutineContextProvider,
    private val listener: CacheListener,
    private val analytics: AdAnalytics,
    private val expirationListener: ExpirationListener = NoOpAdapterExpirationListener.INSTANCE,
) : ResultHandler {

    private val tag = "$cacheKey(cache)"
    /**
     * The SupervisorJob keeps one failed eviction coroutine from cancelling the others launched in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + contextProvider.defaultContext.value)

    /**
     * Caches with the same key share one observer list, so an earlier cache keeps its observers.
     * The size lambda reads the live size on each call.
     */
    init {
        observers.getOrPut(cacheKey) { CopyOnWriteArrayList() }
        listener.onCacheCreated(cacheKey, maxSize) { cache.items.size }
    }

    override fun size(): Int = cache.items.size

    override val all: ArrayList<AdEvent.CandidateRule>
        get() = cache.all.mapTo(ArrayList()) { it.candidateRule }

    override fun peekBest(): AdEvent.CandidateRule? {
        // The best event is the greatest under AdEvent's ordering, and an empty cache yields null.
        val peekBest = cache.items.maxOrNull()?.candidateRule
        logDebug(tag) { "Get best is = $peekBest" }
        return peekBest
    }

    override fun insert(event: AdEvent): Boolean {
        // Duplicates are found by ad instance, not by event. A duplicate still triggers an
        // overflow check, reaches no listener or observer, and returns false.
        if (cache.all.map { it.adInstance }.contains(event.adInstance)) {
            evictOverflow(maxSize)
            logInfo(tag) { "Instance $event exists in cache, cache size = ${cache.items.size}" }
            return false
        }

        val isAdded = cache.items.add(event)
        logInfo(tag) { "Instance $event is added = $isAdded, cache size = ${cache.items.size}" }
        logDebug(tag) { "Instance added = $isAdded, cache = ${cache.all}" }

        if (isAdded) {
            val candidateRule = event.candidateRule
            listener.onAdded(cacheKey, candidateRule)
            analytics.added(candidateRule)
            // notifyAdded also starts expiration tracking for this event.
            notifyAdded(event)
        }

        // Overflow is checked after the add. For example, with maxSize 3 and 3 items, a fourth
        // makes 4, and onOverflow(3) is asked what to drop.
        evictOverflow(maxSize)
        return isAdded
    }

    override fun isFull(): Boolean {
        // With maxSize 0 the cache reports full even when empty.
        return cache.items.size >= maxSize
    }

    override fun pop(): AdEvent? {
        val pop = cache.pop()
        if (pop == null) {
            // An empty pop is only recorded in analytics, and no listener or observer is told.
            analytics.cachePoppedWhileEmpty()
        }
        logInfo(tag) { "Pop best is = $pop newSize ${cache.items.size}" }
        logDebug(tag) { "Pop best is = $pop items in cache = ${cache.all.map { it.candidateRule }}" }
        pop?.let {
            val candidateRule = it.candidateRule
            listener.onRemoved(cacheKey, candidateRule, CacheRemovalReason.POPPED, it.adInstance)
            analytics.removed(candidateRule, AnalyticsRemovalReason.POPPED)
            notifyRemoved(it)
        }
        return pop
    }

    override fun addObserver(observer: ResultHandler.Observer) {
        val isAdded = observers[cacheKey]?.add(observer)
        logDebug(tag) {
            "Observer = $observer is registered = $isAdded, total observers = ${observers[cacheKey]?.size}"
        }
        // notifyAdded walks the whole shared list, so every registered observer receives onAdded
        // again, not just the new one. The best event is also re-prepared and tracking is
        // restarted.
        cache.items.maxOrNull()?.let { notifyAdded(it) }
    }

    override fun removeObserver(observer: ResultHandler.Observer) {
        val isRemoved = observers[cacheKey]?.remove(observer)
        logDebug(tag) {
            "Observer = $observer is unregister = $isRemoved total observers = ${observers[cacheKey]?.size}"
        }
    }

    private fun notifyAdded(adEvent: AdEvent) {
        val adInstance = adEvent.adInstance
        adEvent.prepare()
        val adapterExpirationInfo = adEvent.adapterExpirationInfo

        // The callback captures this event, so expiry removes exactly the event that was tracked.
        loadableTracker.startTracking(adInstance, adapterExpirationInfo) { onAdapterExpired(adEvent, it) }
        logDebug(tag) { "notify ${observers[cacheKey]?.size} observers added $adEvent" }
        observers[cacheKey]?.forEach { it.onAdded(adEvent.candidateRule) }
    }

    private fun onAdapterExpired(adEvent: AdEvent, adapterExpirationInfo: AdapterExpirationInfo) {
        expirationListener.notifyAdapterExpired(adEvent.adInfo, adapterExpirationInfo)
        expire(adEvent)
    }

    private fun notifyRemoved(adEvent: AdEvent) {
        loadableTracker.stopTracking(adEvent.adInstance)
        val candidateRule = adEvent.candidateRule
        logDebug(tag) {
            "notify ${observers[cacheKey]?.size} observers remove " +
                "${InstanceSummary(candidateRule.instance.name, candidateRule.instance.config.id)}"
        }
        observers[cacheKey]?.forEach { it.onRemoved(candidateRule) }
    }

    private fun expire(adEvent: AdEvent) {
        // If the event was already popped or evicted, remove returns false and nothing is
        // reported.
        if (cache.items.remove(adEvent)) {
            logDebug(tag) {
                "Instance expired = $adEvent, cache = ${cache.all}"
            }
            val candidateRule = adEvent.candidateRule
            listener.onRemoved(cacheKey, candidateRule, CacheRemovalReason.EXPIRED, adEvent.adInstance)
            analytics.removed(candidateRule, AnalyticsRemovalReason.EXPIRED)

            notifyExpired(adEvent)
        }
    }


    private fun notifyExpired(adEvent: AdEvent) {
        loadableTracker.stopTracking(adEvent.adInstance)
        val candidateRule = adEvent.candidateRule
        logDebug(tag) {
            "notify ${observers[cacheKey]?.size} observers expired " +
                "${InstanceSummary(candidateRule.instance.name, candidateRule.instance.config.id)}"
        }
        observers[cacheKey]?.forEach {
            // The toggle is read for each observer. When set, observers get onRemoved instead of
            // onExpired.
            if (XMediatorToggles.isFixExpirationWithFillOnCloseDisabled()) {
                it.onRemoved(candidateRule)
            } else {
                it.onExpired(candidateRule)
            }
        }
    }

    /**
     * Each overflowed event is reported as a size-limit eviction and released from the tracker
     * rather than stopped. Observers are not notified here. The remaining work runs asynchronously
     * in evictionRoutine.
     */
    private fun evictOverflow(maxSize: Int) {
        val overflow = cache.onOverflow(maxSize)
        if (overflow.isNotEmpty()) {
            logDebug(tag) {
                "removing ${overflow.size} size ${cache.items.size}"
            }
            overflow.forEach { adEvent ->
                val candidateRule = adEvent.candidateRule

                listener.onRemoved(cacheKey, candidateRule, CacheRemovalReason.SIZE_LIMIT_EVICTION, adEvent.adInstance)
                analytics.removed(candidateRule, AnalyticsRemovalReason.SIZE_LIMIT_EVICTION)

                loadableTracker.release(adEvent.adInstance)
                scope.launch { evictionRoutine(adEvent) }
            }
        }
    }

    companion object {
        /**
         * No entry is removed from this map in this class. Each CopyOnWriteArrayList lets
         * notification loops iterate a snapshot while observers are added or removed.
         */
        private val observers: MutableMap<AdContext, CopyOnWriteArrayList<ResultHandler.Observer>> =
            mutableMapOf()

        private fun logInfo(tag: String, msg: () -> String) {
            XMediatorLogger.info(Category.cacheLogTag) { "$tag -> ${msg()}" }
        }

        private fun logDebug(tag: String, msg: () -> String) {
            XMediatorLogger.debug(Category.cacheLogTag) { "$tag -> ${msg()}" }
        }
    }
}
