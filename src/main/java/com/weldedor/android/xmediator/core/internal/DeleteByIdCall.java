/*
 * Acquires the DAO's shared delete statement and binds one long argument. It runs the statement
 * inside a transaction, then returns the statement to the DAO.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes the impressions dated before a cutoff inside its own transaction and returns Unit.
 */
public final class DeleteByIdCall implements Callable {
    public final ImpressionRoomDao dao;
    public final long date;

    public DeleteByIdCall(ImpressionRoomDao dao, long date) {
        this.dao = dao;
        this.date = date;
    }

    @Override
    public final Object call() {
        // Release sits in the outer finally, so the shared statement is handed back even if the
        // transaction fails.
        SupportSQLiteStatement stmt = this.dao.deleteByIdStatement.acquire();
        // Placeholder 1 is the only one bound, and it receives the date.
        stmt.bindLong(1, this.date);

        Unit result;
        try {
            this.dao.__db.beginTransaction();

            try {
                stmt.executeUpdateDelete();
                // Success is marked only after the delete runs. If executeUpdateDelete throws,
                // endTransaction ends the transaction without committing.
                this.dao.__db.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                // Runs in a finally, so the transaction is closed whether or not it succeeded.
                this.dao.__db.endTransaction();
            }
        } finally {
            this.dao.deleteByIdStatement.release(stmt);
        }

        return result;
    }
}
