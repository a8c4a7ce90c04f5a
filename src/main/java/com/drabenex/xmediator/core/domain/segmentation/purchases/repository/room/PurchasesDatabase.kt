package com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.PurchasesStatsDao

/**
 * The database of the recorded purchases (`purchases`).
 * Room builds it from the hand-written [PurchasesDatabase_Impl].
 */
abstract class PurchasesDatabase : RoomDatabase() {
    abstract fun getDao(): PurchasesStatsDao

    companion object {
        fun create(context: Context): PurchasesDatabase =
            Room.databaseBuilder(context, PurchasesDatabase::class.java, "purchases.db").build()
    }
}
