/*
 * Room callable that reads one session stats report. call runs the prepared query against the
 * DAO's database and maps the first row by column position into a SessionStatsReportEntity. It
 * returns null when the query yields no rows.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.concurrent.Callable;

public final class SessionStatsReportQuery implements Callable {
    public final SessionStatsRoomDao database;
    public final RoomSQLiteQuery query;

    public SessionStatsReportQuery(SessionStatsRoomDao sessionStatsRoomDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = sessionStatsRoomDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        SessionStatsReportEntity sessionStatsReportEntity;
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        Cursor cursorQuery = DBUtil.query(this.database.__db, roomSQLiteQuery, false, null);
        try {
            if (cursorQuery.moveToFirst()) {
                // Columns are read by index 0 to 18 with fixed int, long and double types, so the
                // query's select list must keep exactly this order. Rows after the first are
                // ignored.
                sessionStatsReportEntity = new SessionStatsReportEntity(
                        cursorQuery.getInt(0),
                        cursorQuery.getLong(1),
                        cursorQuery.getLong(2),
                        cursorQuery.getInt(3),
                        cursorQuery.getInt(4),
                        cursorQuery.getInt(5),
                        cursorQuery.getInt(6),
                        cursorQuery.getInt(7),
                        cursorQuery.getDouble(8),
                        cursorQuery.getDouble(9),
                        cursorQuery.getDouble(10),
                        cursorQuery.getDouble(11),
                        cursorQuery.getDouble(12),
                        cursorQuery.getInt(13),
                        cursorQuery.getInt(14),
                        cursorQuery.getInt(15),
                        cursorQuery.getLong(16),
                        cursorQuery.getLong(17),
                        cursorQuery.getLong(18)
                );
            } else {
                sessionStatsReportEntity = null;
            }
            return sessionStatsReportEntity;
        } finally {
            // These steps run even when mapping throws, so the cursor is always closed and the
            // RoomSQLiteQuery released. The same query object must not be run again afterwards.
            cursorQuery.close();
            roomSQLiteQuery.release();
        }
    }
}
