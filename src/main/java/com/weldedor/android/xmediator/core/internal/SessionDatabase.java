/*
 * The sessions table's DAO parts that UpdateLongStringCallable runs: the database and the prepared
 * update of a session's time when it turns inactive, both given by the DAO's owner.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SessionDatabase {
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfUpdateCurrentSessionTimeForSessionInactive;

    public SessionDatabase(RoomDatabase db, SharedSQLiteStatement updateCurrentSessionTimeForSessionInactive) {
        this.__db = db;
        this.__preparedStmtOfUpdateCurrentSessionTimeForSessionInactive = updateCurrentSessionTimeForSessionInactive;
    }
}
