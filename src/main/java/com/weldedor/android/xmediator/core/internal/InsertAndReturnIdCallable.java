/*
 * Inserts one impression entity through the DAO's insertion adapter inside a database transaction
 * and returns the id the insert produced.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.concurrent.Callable;

public final class InsertAndReturnIdCallable implements Callable<Long> {
    public final ImpressionRoomDao __db;
    public final ImpressionEntity entity;

    public InsertAndReturnIdCallable(ImpressionRoomDao dao, ImpressionEntity recordEntity) {
        this.__db = dao;
        this.entity = recordEntity;
    }

    @Override
    public final Long call() {
        long jInsertAndReturnId;
        this.__db.__db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // back and the exception propagates instead of an id.
            jInsertAndReturnId = this.__db.insertionAdapter.insertAndReturnId(this.entity);
            this.__db.__db.setTransactionSuccessful();
        } finally {
            this.__db.__db.endTransaction();
        }
        return Long.valueOf(jInsertAndReturnId);
    }
}
