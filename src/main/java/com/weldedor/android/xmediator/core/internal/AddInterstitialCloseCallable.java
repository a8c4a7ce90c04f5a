/*
 * Runs the DAO's prepared interstitial close statement once inside a transaction, binding the long
 * duration at index 1 and the session id at index 2. That order must match the statement's
 * placeholders. call borrows the statement, begins the transaction, runs the update, ends the
 * transaction and then releases the statement, so the transaction closes before the statement goes
 * back. A thrown exception reaches the caller; otherwise the result is Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddInterstitialCloseCallable implements Callable<Unit> {
    public final SessionStatsRoomDao database;
    public final long duration;
    public final String sessionId;

    public AddInterstitialCloseCallable(SessionStatsRoomDao sessionStatsRoomDao, long duration, String sessionId) {
        this.database = sessionStatsRoomDao;
        this.duration = duration;
        this.sessionId = sessionId;
    }

    @Override
    public final Unit call() {
        // The statement comes from the adapter and is released in the outer finally, even when the
        // transaction fails.
        SupportSQLiteStatement acquire = this.database.__preparedStmtOfAddInterstitialClose.acquire();
        acquire.bindLong(1, this.duration);
        acquire.bindString(2, this.sessionId);
        try {
            this.database.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // Without this call, endTransaction rolls the update back.
                this.database.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.database.__db.endTransaction();
            }
        } finally {
            this.database.__preparedStmtOfAddInterstitialClose.release(acquire);
        }
    }
}
