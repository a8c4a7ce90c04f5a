package com.weldedor.android.xmediator.core.internal

/** The session's ad state: the ads cached per AdContext. */
interface SessionState {
    fun getCachedAds(adContext: AdContext): Collection<AdEvent.CandidateRule>
}
