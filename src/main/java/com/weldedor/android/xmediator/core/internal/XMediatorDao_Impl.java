/*
 * Room implementation of XMediatorDao, bound to the database that XMediatorDatabase_Impl.getDao
 * hands it.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;

public final class XMediatorDao_Impl implements XMediatorDao {
    public final RoomDatabase __db;

    public XMediatorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
