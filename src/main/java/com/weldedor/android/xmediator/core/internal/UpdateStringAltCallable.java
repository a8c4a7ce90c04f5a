package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateStringAltCallable implements Callable<Unit> {
    public final SessionStatsRoomDao database;
    public final long rowId;
    public final String value;

    public UpdateStringAltCallable(SessionStatsRoomDao sessionStatsRoomDao, long j, String str) {
        this.database = sessionStatsRoomDao;
        this.rowId = j;
        this.value = str;
    }

    @Override
    public final Unit call() {
        // The statement comes from the adapter and is released in the outer finally, even when the
        // transaction fails.
        SupportSQLiteStatement acquire = this.database.impressionAdapter.acquire();
        acquire.bindLong(1, this.rowId);
        acquire.bindString(2, this.value);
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
            this.database.impressionAdapter.release(acquire);
        }
    }
}
