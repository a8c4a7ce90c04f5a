package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.Callable;

public final class InsertAndReturnIdCallable implements Callable<Long> {
    public final RecordRoomDao __db;
    public final RecordEntity entity;

    public InsertAndReturnIdCallable(RecordRoomDao dao, RecordEntity recordEntity) {
        this.__db = dao;
        this.entity = recordEntity;
    }

    @Override
    public final Long call() {
        long jInsertAndReturnId;
        // The insert runs in its own transaction. If it throws, endTransaction rolls back because
        // setTransactionSuccessful was never reached, and the exception propagates.
        this.__db.db.beginTransaction();
        try {
            jInsertAndReturnId = this.__db.insertionAdapter.insertAndReturnId(this.entity);
            this.__db.db.setTransactionSuccessful();
        } finally {
            this.__db.db.endTransaction();
        }
        return Long.valueOf(jInsertAndReturnId);
    }
}
