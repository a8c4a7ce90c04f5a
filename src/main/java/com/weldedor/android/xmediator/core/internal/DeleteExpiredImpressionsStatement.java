/*
 * Reusable Room statement that deletes every impression dated earlier than the bound cutoff.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteExpiredImpressionsStatement extends SharedSQLiteStatement {
    public DeleteExpiredImpressionsStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The comparison is strict, so rows dated exactly at the cutoff stay.
        return "DELETE FROM impressions WHERE date < ?";
    }
}
