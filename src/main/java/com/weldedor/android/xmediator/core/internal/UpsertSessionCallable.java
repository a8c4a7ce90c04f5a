/*
 * Inserts one session row through the DAO's insertion adapter inside a transaction. The insert is
 * OR ABORT, so a session id that is already stored makes it throw.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpsertSessionCallable implements Callable<Unit> {
    public final SessionStatsRoomDao __db;
    public final SessionRecord session;

    public UpsertSessionCallable(SessionStatsRoomDao dao, SessionRecord sessionRecord) {
        this.__db = dao;
        this.session = sessionRecord;
    }

    @Override
    public final Unit call() {
        this.__db.__db.beginTransaction();
        try {
            this.__db.__insertAdapterOfSessionStatsRoomEntity.insert(this.session);
            this.__db.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.__db.__db.endTransaction();
        }
    }
}
