/*
 * Runs a prepared Room query against the impressions DAO's database and returns the first
 * column of the first row as a Double.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class SingleDoubleQuery implements Callable<Double> {
    public final ImpressionRoomDao database;
    public final RoomSQLiteQuery roomQuery;

    public SingleDoubleQuery(final ImpressionRoomDao impressionDao, final RoomSQLiteQuery roomSQLiteQuery) {
        this.database = impressionDao;
        this.roomQuery = roomSQLiteQuery;
    }

    @Override
    public Double call() {
        final Cursor query = DBUtil.query(this.database.__db, this.roomQuery, false, null);
        try {
            // An empty result gives 0.0 rather than null.
            return query.moveToFirst() ? Double.valueOf(query.getDouble(0)) : Double.valueOf(0.0);
        } finally {
            // Cleanup runs even when reading throws; releasing the query hands it back to Room, so
            // call should run once per instance.
            query.close();
            this.roomQuery.release();
        }
    }
}
