/*
 * Runs impression reads and writes against the Room database through CoroutinesRoom.execute, which
 * suspends the caller while the work runs on Room's executor. Writes go through helper callables
 * built with this DAO, which reach the insertion adapter and delete statement created once in the
 * constructor. Each of the three reads acquires its own RoomSQLiteQuery, binds its arguments, runs
 * it under a cancellation signal and releases it in finally.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over impressions. Both writes run in a transaction through CoroutinesRoom.
 */
public final class ImpressionRoomDao implements ImpressionDao {
    public final RoomDatabase __db;
    public final ImpressionInsertionAdapter insertionAdapter;
    public final DeleteExpiredImpressionsStatement deleteByIdStatement;

    public ImpressionRoomDao(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new ImpressionInsertionAdapter(__db);
        this.deleteByIdStatement = new DeleteExpiredImpressionsStatement(__db);
    }

    @Override
    public final Object insertImpression(ImpressionEntity impression, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new InsertImpressionCallable(this, impression), continuation);
    }

    @Override
    public final Object deleteImpressionsBefore(long date, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteByIdCall(this, date), continuation);
    }

    @Override
    public final Object countImpressions(long since, String sessionId, String adType, String adSpace, Continuation<? super Integer> continuation) {
        // Each "?n IS NULL OR column = ?n" filter lets a null argument match every row, so one
        // query serves every filter combination. Arguments 2 to 4 are each bound once and used
        // twice.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM impressions WHERE date >= ?1"
                + " AND (?2 IS NULL OR session_id = ?2) AND (?3 IS NULL OR ad_type = ?3) AND (?4 IS NULL OR ad_space = ?4)", 4);
        query.bindLong(1, since);
        String[] values = {sessionId, adType, adSpace};
        // Binds sessionId, adType and adSpace to positions 2, 3 and 4. A null goes through
        // bindNull, so its filter matches every row.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                query.bindNull(i + 2);
            } else {
                query.bindString(i + 2, values[i]);
            }
        }
        // The false flag runs this read without a transaction.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(this.__db, query, false, null);
            try {
                // COUNT(*) returns one row, so the 0 fallback covers only a cursor with no first
                // row.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                // The cursor is closed and the query released even when reading throws. Releasing
                // returns the query to Room's pool.
                cursor.close();
                query.release();
            }
        }, continuation);
    }

    @Override
    public final Object firstImpressionDate(Continuation<? super Long> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MIN(date) FROM impressions", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(this.__db, query, false, null);
            try {
                // MIN(date) over an empty table gives one NULL row. The isNull check turns that
                // into null rather than a number.
                return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
            } finally {
                cursor.close();
                query.release();
            }
        }, continuation);
    }

    @Override
    public final Object sumEcpmByAdType(long from, long to, Continuation<? super Map<String, Double>> continuation) {
        // The range is half-open: with from 100 and to 200, a date of 100 counts and a date of 200
        // does not.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT ad_type, SUM(ecpm) FROM impressions WHERE date >= ? AND date < ? GROUP BY ad_type", 2);
        query.bindLong(1, from);
        query.bindLong(2, to);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(this.__db, query, false, null);
            try {
                // One entry per ad type, in cursor order. A range with no rows yields an empty
                // map.
                Map<String, Double> sums = new LinkedHashMap<>();
                while (cursor.moveToNext()) {
                    sums.put(cursor.getString(0), cursor.getDouble(1));
                }
                return sums;
            } finally {
                cursor.close();
                query.release();
            }
        }, continuation);
    }
}
