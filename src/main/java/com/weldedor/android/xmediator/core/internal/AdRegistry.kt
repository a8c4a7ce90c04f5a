package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import java.util.concurrent.atomic.AtomicInteger

/**
 * The ads that are active: the loaded ads the fullscreen ads' caches hold, counted per ad context
 * (its key text). As the caches' listener it hears each ad added and removed.
 */
internal class AdRegistry : CacheListener {
    private val counters = CounterRegistry().counters

    fun snapshot(): Map<String, AdCount> = counters.mapValues { AdCount(it.value.get()) }

    override fun onCacheCreated(adContext: AdContext, maxSize: Int, size: () -> Int) {}

    override fun onAdded(adContext: AdContext, candidateRule: AdEvent.CandidateRule) {
        counters.getOrPut(adContext.toString()) { AtomicInteger() }.incrementAndGet()
    }

    override fun onRemoved(
        adContext: AdContext,
        candidateRule: AdEvent.CandidateRule,
        reason: CacheRemovalReason,
        adInstance: Loadable,
    ) {
        counters[adContext.toString()]?.decrementAndGet()
    }
}

/** How many ads one ad context holds. */
internal data class AdCount(val count: Int)
