/*
 * Inserts one impression entity through the DAO's insertion adapter inside a transaction and
 * returns Unit, without exposing any generated id.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertImpressionCallable implements Callable<Unit> {
    public final ImpressionRoomDao __db;
    public final ImpressionEntity impression;

    public InsertImpressionCallable(ImpressionRoomDao dao, ImpressionEntity impressionEntity) {
        this.__db = dao;
        this.impression = impressionEntity;
    }

    @Override
    public final Unit call() {
        this.__db.__db.beginTransaction();
        try {
            this.__db.insertionAdapter.insert(this.impression);
            this.__db.__db.setTransactionSuccessful();
            // Unit is returned only after the finally block runs, and endTransaction commits
            // because the transaction was already marked successful.
            return Unit.INSTANCE;
        } finally {
            this.__db.__db.endTransaction();
        }
    }
}
