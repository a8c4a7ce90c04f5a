/*
 * Runs one prepared update that binds a long duration and a string key, inside a database
 * transaction. The statement comes from the DAO's __preparedStmtOfAddRewardedClose and is
 * released in the outer finally even when the update throws. The transaction is marked successful
 * only after the update returns, so a failure reaches endTransaction without that mark.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddRewardedCloseCallable implements Callable<Unit> {
    public final long duration;
    public final String key;
    public final SessionStatsRoomDao database;

    public AddRewardedCloseCallable(SessionStatsRoomDao database, final long duration, final String key) {
        this.database = database;
        this.duration = duration;
        this.key = key;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = database.__preparedStmtOfAddRewardedClose.acquire();
        // Index 1 takes the duration and index 2 the key; this order must match the placeholders
        // of the statement __preparedStmtOfAddRewardedClose provides.
        stmt.bindLong(1, duration);
        stmt.bindString(2, key);
        try {
            database.__db.beginTransaction();

            Unit result;
            try {
                stmt.executeUpdateDelete();
                database.__db.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                database.__db.endTransaction();
            }

            return result;
        } finally {
            database.__preparedStmtOfAddRewardedClose.release(stmt);
        }
    }

}
