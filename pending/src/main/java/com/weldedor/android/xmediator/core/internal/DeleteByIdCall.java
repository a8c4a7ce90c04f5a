package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one impression row by id inside its own transaction and returns Unit.
 */
public final class DeleteByIdCall implements Callable {
    public final ImpressionDaoImpl dao;
    public final long id;

    public DeleteByIdCall(ImpressionDaoImpl dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() {
        // The statement is shared. The outer finally returns it even if the transaction throws.
        SupportSQLiteStatement stmt = this.dao.deleteByIdStatement.acquire();
        stmt.bindLong(1, this.id);

        Unit result;
        try {
            this.dao.db.beginTransaction();

            try {
                stmt.executeUpdateDelete();
                this.dao.db.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls the delete back.
                this.dao.db.endTransaction();
            }
        } finally {
            this.dao.deleteByIdStatement.release(stmt);
        }

        return result;
    }
}
