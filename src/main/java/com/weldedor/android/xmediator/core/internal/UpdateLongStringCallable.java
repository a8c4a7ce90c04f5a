/*
 * Runs the session database's prepared update inside a transaction, binding a timestamp and a uuid
 * string, as a Callable that returns Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateLongStringCallable implements Callable<Unit> {
    public final SessionDatabase database;
    public final long timestamp;
    public final String uuid;

    public UpdateLongStringCallable(SessionDatabase sessionDatabase, long timestamp, String uuid) {
        this.database = sessionDatabase;
        this.timestamp = timestamp;
        this.uuid = uuid;
    }

    @Override
    public Unit call() {
        // The statement is taken from the database's holder. Placeholder 1 receives the timestamp
        // and placeholder 2 receives the uuid.
        SupportSQLiteStatement stmt = this.database.__preparedStmtOfUpdateCurrentSessionTimeForSessionInactive.acquire();
        stmt.bindLong(1, this.timestamp);
        stmt.bindString(2, this.uuid);
        // The outer finally returns the statement to its holder after the transaction ends,
        // whether or not the update threw.
        try {
            this.database.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // Without this mark, endTransaction rolls the update back instead of committing
                // it.
                this.database.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.database.__db.endTransaction();
            }
        } finally {
            this.database.__preparedStmtOfUpdateCurrentSessionTimeForSessionInactive.release(stmt);
        }
    }
}
