package com.weldedor.android.xmediator.core.internal

/**
 * One session as SessionStatsTracker records it. addSession stores startTime, endTime and duration
 * in the started_at, active_duration and total_duration columns, and updateSession overwrites the
 * last two with endTime and duration.
 */
data class SessionEvent(
    val sessionId: String,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
)
