/*
 * Declares what a cache reports: a candidate ad added, one removed with a reason, and a pop from
 * an empty cache. NoOpAdAnalytics ignores all three.
 */
package com.weldedor.android.xmediator.core.internal

/** Counts what happens to cached ads. */
interface AdAnalytics {
    fun added(candidateRule: AdEvent.CandidateRule)

    fun removed(candidateRule: AdEvent.CandidateRule, reason: AnalyticsRemovalReason)

    fun cachePoppedWhileEmpty()
}

/** AdAnalytics that counts nothing. */
object NoOpAdAnalytics : AdAnalytics {
    override fun added(candidateRule: AdEvent.CandidateRule) {}

    override fun removed(candidateRule: AdEvent.CandidateRule, reason: AnalyticsRemovalReason) {}

    override fun cachePoppedWhileEmpty() {}
}
