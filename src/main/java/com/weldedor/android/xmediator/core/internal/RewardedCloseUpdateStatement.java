/*
 * Adds one rewarded close and its display duration to a session's stats row. Bind the duration
 * first and the session id second; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RewardedCloseUpdateStatement extends SharedSQLiteStatement {
    public RewardedCloseUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET rew_closes = rew_closes + 1,\n            sum_rew_duration = sum_rew_duration + ?\n        WHERE session_id = ?\n        ";
    }
}
