package com.weldedor.android.xmediator.core.internal

/**
 * Reads session statistics back as reports: for one session, for a time window, or for every
 * stored session. Null means the report could not be read.
 */
interface AdSessionStatsSource {
    suspend fun generateSessionReport(sessionId: String): SessionStatsReport?

    suspend fun generateDailyReport(startMs: Long, endMs: Long): SessionStatsReport?

    suspend fun generateLifetimeReport(): SessionStatsReport?

    suspend fun getLastSessionIds(currentSession: String, numberOfSessions: Int): List<String>?
}
