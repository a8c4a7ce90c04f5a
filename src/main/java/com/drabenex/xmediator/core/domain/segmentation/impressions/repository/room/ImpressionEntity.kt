package com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of the impressions table: an ad impression with its session, placement, type and eCPM. */
@Entity(tableName = "impressions")
data class ImpressionEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "session_id") val sessionId: String,
    val date: Long,
    @ColumnInfo(name = "placement_id") val placementId: String,
    @ColumnInfo(name = "ad_type") val adType: String,
    val ecpm: Double,
    @ColumnInfo(name = "ad_space") val appAdSpace: String?,
    val duration: Long?,
)
