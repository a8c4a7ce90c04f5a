package com.drabenex.xmediator.core.infrastructure.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.XMediatorDao

/**
 * The core's database, schema version 5 (`waterfall_results`, `impression_details`).
 * Room builds it from the hand-written [XMediatorDatabase_Impl].
 */
abstract class XMediatorDatabase : RoomDatabase() {
    abstract fun getDao(): XMediatorDao

    companion object {
        fun create(context: Context): XMediatorDatabase =
            Room.databaseBuilder(context, XMediatorDatabase::class.java, "xmediator.db").build()
    }
}
