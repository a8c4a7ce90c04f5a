/*
 * Runs a Room query on the session stats database and returns the first column of every row as a
 * session id, in cursor order. The cursor is closed and the query released whether or not reading
 * succeeds, so each instance serves one call.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentSessionIdsQueryCallable implements Callable<List<String>> {
    public final SessionStatsRoomDao database;
    public final RoomSQLiteQuery query;

    public RecentSessionIdsQueryCallable(SessionStatsRoomDao sessionStatsRoomDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = sessionStatsRoomDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final List<String> call() {
        Cursor cursor = DBUtil.query(this.database.__db, this.query, false, null);
        try {
            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
