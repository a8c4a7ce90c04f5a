package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.StatsDao

/**
 * The database of the per-session ad statistics (`segmentation_session_stats`).
 * Room builds it from the hand-written [SessionStatsDatabase_Impl].
 */
abstract class SessionStatsDatabase : RoomDatabase() {
    abstract fun getDao(): StatsDao

    companion object {
        fun create(context: Context): SessionStatsDatabase =
            Room.databaseBuilder(context, SessionStatsDatabase::class.java, "session_stats.db").build()
    }
}
