/*
 * Reusable Room statement that adds one to a session's close counter and adds the bound duration
 * to its running sum; bind the duration first and the session id second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AppOpenCloseUpdateStatement extends SharedSQLiteStatement {
    public AppOpenCloseUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Doing both increments in SQL updates the counters without reading the row first.
        return "\n        UPDATE segmentation_session_stats\n        SET apo_closes = apo_closes + 1,\n            sum_apo_duration = sum_apo_duration + ?\n        WHERE session_id = ?\n        ";
    }
}
