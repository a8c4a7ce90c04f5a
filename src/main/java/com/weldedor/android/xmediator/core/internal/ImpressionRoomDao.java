package com.weldedor.android.xmediator.core.internal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over impressions. Both writes run in a transaction through CoroutinesRoom.
 */
public final class ImpressionRoomDao implements ImpressionDao {
    public final RoomDatabase __db;
    public final ImpressionInsertionAdapter insertionAdapter;
    public final DeleteExpiredImpressionsStatement deleteByIdStatement;

    public ImpressionRoomDao(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new ImpressionInsertionAdapter(__db);
        this.deleteByIdStatement = new DeleteExpiredImpressionsStatement(__db);
    }

    @Override
    public final Object insertImpression(ImpressionEntity impression, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new InsertImpressionCallable(this, impression), continuation);
    }

    @Override
    public final Object deleteImpressionsBefore(long date, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new DeleteByIdCall(this, date), continuation);
    }
}
