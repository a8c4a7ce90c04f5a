/*
 * Runs the DAO's prepared amount update inside a transaction, binding amountUsd and the purchase id,
 * as a Callable that returns Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateAmountCallable implements Callable<Unit> {
    public final PurchasesStatsDaoImpl database;
    public final double amountUsd;
    public final String id;

    public UpdateAmountCallable(PurchasesStatsDaoImpl purchasesStatsDao, double amountUsd, String id) {
        this.database = purchasesStatsDao;
        this.amountUsd = amountUsd;
        this.id = id;
    }

    @Override
    public Unit call() {
        // The statement is borrowed from the DAO's holder and must go back through release in
        // the outer finally, even if the transaction throws.
        SupportSQLiteStatement stmt = this.database.__preparedStmtOfUpdateAmount.acquire();
        stmt.bindDouble(1, this.amountUsd);
        // Placeholder 1 receives amountUsd and placeholder 2 receives the purchase id, in that order.
        stmt.bindString(2, this.id);
        try {
            this.database.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // Marking success before endTransaction makes the update commit. If
                // executeUpdateDelete throws, endTransaction rolls it back.
                this.database.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.database.__db.endTransaction();
            }
        } finally {
            this.database.__preparedStmtOfUpdateAmount.release(stmt);
        }
    }
}
