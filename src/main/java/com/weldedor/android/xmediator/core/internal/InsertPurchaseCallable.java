package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts one purchase row inside its own transaction; if the insert throws, endTransaction rolls
 * it back and the exception propagates.
 */
public final class InsertPurchaseCallable implements Callable<Unit> {
    public final PurchasesStatsDaoImpl __db;
    public final PurchaseRecord purchase;

    public InsertPurchaseCallable(PurchasesStatsDaoImpl dao, PurchaseRecord purchaseRecord) {
        this.__db = dao;
        this.purchase = purchaseRecord;
    }

    @Override
    public final Unit call() {
        this.__db.__db.beginTransaction();
        try {
            this.__db.__insertionAdapterOfPurchaseRecord.insert(this.purchase);
            this.__db.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.__db.__db.endTransaction();
        }
    }
}
