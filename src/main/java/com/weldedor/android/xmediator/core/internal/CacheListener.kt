package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** Hears of an ad cache's life: its creation and each ad added or removed. */
interface CacheListener {
    fun onCacheCreated(adContext: AdContext, maxSize: Int, size: () -> Int)

    fun onAdded(adContext: AdContext, candidateRule: AdEvent.CandidateRule)

    fun onRemoved(
        adContext: AdContext,
        candidateRule: AdEvent.CandidateRule,
        reason: CacheRemovalReason,
        adInstance: Loadable,
    )
}

/** A CacheListener for caches nobody inspects. */
object NoOpCacheListener : CacheListener {
    override fun onCacheCreated(adContext: AdContext, maxSize: Int, size: () -> Int) {}

    override fun onAdded(adContext: AdContext, candidateRule: AdEvent.CandidateRule) {}

    override fun onRemoved(
        adContext: AdContext,
        candidateRule: AdEvent.CandidateRule,
        reason: CacheRemovalReason,
        adInstance: Loadable,
    ) {}
}
