/*
 * Runs a prepared Room query against the impressions DAO's database and returns the first row's
 * first column as a Double.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class DoubleScalarQuery implements Callable<Double> {
    public final ImpressionRoomDao database;
    public final RoomSQLiteQuery roomQuery;

    public DoubleScalarQuery(final ImpressionRoomDao impressionDao, final RoomSQLiteQuery roomSQLiteQuery) {
        this.database = impressionDao;
        this.roomQuery = roomSQLiteQuery;
    }

    @Override
    public Double call() {
        final Cursor query = DBUtil.query(this.database.__db, this.roomQuery, false, null);
        try {
            // No rows yields 0.0 rather than null.
            return query.moveToFirst() ? Double.valueOf(query.getDouble(0)) : Double.valueOf(0.0);
        } finally {
            // Runs even when reading throws; the released query goes back to Room, so each
            // instance should be called once.
            query.close();
            this.roomQuery.release();
        }
    }
}
