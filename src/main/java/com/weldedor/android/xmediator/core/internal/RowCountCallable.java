/*
 * Runs a Room query and returns the integer in the first column of its first row, or 0 when the
 * query yields no rows. The cursor is closed and the query released whether or not reading
 * succeeds.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class RowCountCallable implements Callable<Integer> {
    public final SessionStatsRoomDao database;
    public final RoomSQLiteQuery query;

    public RowCountCallable(SessionStatsRoomDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Integer call() {
        Integer valueOf;
        Cursor cursor = DBUtil.query(this.database.__db, this.query, false, null);
        try {
            if (cursor.moveToFirst()) {
                valueOf = Integer.valueOf(cursor.getInt(0));
            } else {
                valueOf = Integer.valueOf(0);
            }
            return valueOf;
        } finally {
            cursor.close();
            // Releasing hands the query object back to Room's pool, so each instance of this
            // callable is meant to be called only once.
            this.query.release();
        }
    }
}
