package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAd
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad repository: the fullscreen ads alive (each is in it from creation to destroy) and, per
 * AdContext, what happened to their caches, loads and shows since the SDK started. As their
 * caches' CacheListener it counts each change and passes it on to its observers (the inspector).
 * It answers the cached ads of a context (SessionState) and snapshots of every format's metrics
 * (AdapterRegistry; the inspector, the metrics payload).
 */
class MetricsRegistry(private val timeProvider: ElapsedTimeProvider = TimeProvider()) :
    CacheListener, SessionState, AdapterRegistry {

    private val liveAds = CopyOnWriteArrayList<FullscreenAd>()
    private val counters = LinkedHashMap<AdContext, Counters>()
    private val observers = CopyOnWriteArrayList<ResultHandler.Observer>()

    /** The live ads, in the order they were created. */
    internal val ads: List<FullscreenAd> get() = liveAds

    internal fun addAd(ad: FullscreenAd) {
        liveAds.add(ad)
        count(ad.adContext) {}
    }

    internal fun removeAd(ad: FullscreenAd) {
        liveAds.remove(ad)
    }

    fun addObserver(observer: ResultHandler.Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: ResultHandler.Observer) {
        observers.remove(observer)
    }

    internal fun onLoad(adContext: AdContext, placementId: String) = count(adContext) {
        loads++
        waterfall(placementId)[ATTEMPTS]++
    }

    /** A load's waterfall ended: filled when error is null. */
    internal fun onLoadFinished(adContext: AdContext, placementId: String, error: LoadError?) = count(adContext) {
        waterfall(placementId)[if (error == null) FILLS else if (error is LoadError.NoFill) NO_FILLS else FAILURES]++
    }

    internal fun onShow(adContext: AdContext, ready: Boolean) = count(adContext) {
        shows++
        if (!ready) emptyShows++
    }

    override fun onCacheCreated(adContext: AdContext, maxSize: Int, size: () -> Int) = count(adContext) {
        this.maxSize = maxSize
    }

    override fun onAdded(adContext: AdContext, candidateRule: AdEvent.CandidateRule) {
        count(adContext) { added++ }
        observers.forEach { it.onAdded(candidateRule) }
    }

    override fun onRemoved(
        adContext: AdContext,
        candidateRule: AdEvent.CandidateRule,
        reason: CacheRemovalReason,
        adInstance: Loadable,
    ) {
        count(adContext) {
            when (reason) {
                CacheRemovalReason.POPPED -> popped++
                CacheRemovalReason.EXPIRED -> expired++
                CacheRemovalReason.SIZE_LIMIT_EVICTION -> evicted++
            }
        }
        observers.forEach { if (reason == CacheRemovalReason.EXPIRED) it.onExpired(candidateRule) else it.onRemoved(candidateRule) }
    }

    /** The ads in the caches of adContext's live ads, each cache's best first. */
    override fun getCachedAds(adContext: AdContext): List<AdEvent.CandidateRule> =
        liveAds.filter { it.adContext == adContext }.flatMap { it.cache.all }

    /** The tracker of adContext's retries: each reset of a retry delay is counted. */
    override fun get(adContext: AdContext): AdTracker = object : AdTracker {
        override fun onReset() = count(adContext) { resets++ }
    }

    /** The repository's metrics take nothing from the mediation settings. */
    override fun register(settings: MediationSettings) {}

    /** The metrics of every context an ad was made for, at the current uptime. */
    override fun getSnapshot(): RepoSnapshot = synchronized(counters) {
        RepoSnapshot(counters.mapValues { (adContext, c) -> c.snapshot(adContext) }, timeProvider.getNowMillis())
    }

    private fun count(adContext: AdContext, update: Counters.() -> Unit) = synchronized(counters) {
        counters.getOrPut(adContext) { Counters() }.update()
    }

    private fun Counters.snapshot(adContext: AdContext): AdRepoFormatMetricsSnapshot {
        val placements = waterfalls.mapValues { (_, w) ->
            AdRepoPlacementWaterfallDto(w[ATTEMPTS].toLong(), w[FILLS].toLong(), w[NO_FILLS].toLong(), w[FAILURES].toLong())
        }
        return AdRepoFormatMetricsSnapshot(
            cacheCount = getCachedAds(adContext).size,
            configuration = AdConfiguration(CacheSizeRange(0, maxSize), PlacementConfigurationMetrics(true, false)),
            cache = FormatCacheMetrics(added, popped, expired, evicted),
            starvation = FormatStarvationMetrics(emptyShows),
            flow = FormatFlowMetrics(liveAds.count { it.adContext == adContext && it.state == PlacementState.LOADING }),
            waterfall = AdRepoWaterfallDto(
                placements.values.sumOf { it.attempts },
                placements.values.sumOf { it.fills },
                placements.values.sumOf { it.noFills },
                placements.values.sumOf { it.failures },
                placements,
            ),
            retry = FormatRetryMetrics(resets),
            loadDemand = FormatLoadDemandMetrics(loads),
            showDemand = FormatShowDemandMetrics(shows),
        )
    }

    /** One context's counts. */
    private class Counters {
        var maxSize = 0
        var added = 0
        var popped = 0
        var expired = 0
        var evicted = 0
        var loads = 0
        var shows = 0
        var emptyShows = 0
        var resets = 0

        /** Per placement: its waterfalls asked for, filled, with no fill, failed. */
        val waterfalls = LinkedHashMap<String, IntArray>()

        fun waterfall(placementId: String) = waterfalls.getOrPut(placementId) { IntArray(4) }
    }

    private companion object {
        const val ATTEMPTS = 0
        const val FILLS = 1
        const val NO_FILLS = 2
        const val FAILURES = 3
    }
}
