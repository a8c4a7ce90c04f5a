/*
 * One row of segmentation_session_stats as it is first inserted: the session id, its start time
 * and its two durations. The per-format counters and sums of the row are not held here; they start
 * at zero and only the UPDATE statements change them.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "segmentation_session_stats")
data class SessionRecord(
    @JvmField @PrimaryKey @ColumnInfo(name = "session_id") val sessionId: String,
    @JvmField @ColumnInfo(name = "started_at") val startedAt: Long,
    @JvmField @ColumnInfo(name = "active_duration") val activeDuration: Long,
    @JvmField @ColumnInfo(name = "total_duration") val totalDuration: Long,
)
