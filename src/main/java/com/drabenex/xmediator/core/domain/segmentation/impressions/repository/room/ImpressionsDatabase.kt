package com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.ImpressionDao

/**
 * The database of the recorded impressions (`impressions`).
 * Room builds it from the hand-written [ImpressionsDatabase_Impl].
 */
abstract class ImpressionsDatabase : RoomDatabase() {
    abstract fun getDao(): ImpressionDao

    companion object {
        fun create(context: Context): ImpressionsDatabase =
            Room.databaseBuilder(context, ImpressionsDatabase::class.java, "impressions.db").build()
    }
}
