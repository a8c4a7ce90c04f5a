/*
 * Runs one prepared update that binds a double amount and a string key, inside a database
 * transaction. The statement comes from the DAO's __preparedStmtOfAddAppOpenImpression and is
 * always returned to it in the outer finally. setTransactionSuccessful runs only after
 * executeUpdateDelete returns, so an exception skips it before endTransaction.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddAppOpenImpressionCallable implements Callable<Unit> {
    public final double amount;
    public final String key;
    public final SessionStatsRoomDao database;

    public AddAppOpenImpressionCallable(SessionStatsRoomDao database, final double amount, final String key) {
        this.database = database;
        this.amount = amount;
        this.key = key;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement stmt = database.__preparedStmtOfAddAppOpenImpression.acquire();
        // Index 1 takes the amount and index 2 the key; this order must match the placeholders of
        // the statement __preparedStmtOfAddAppOpenImpression provides.
        stmt.bindDouble(1, amount);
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
            database.__preparedStmtOfAddAppOpenImpression.release(stmt);
        }
    }

}
