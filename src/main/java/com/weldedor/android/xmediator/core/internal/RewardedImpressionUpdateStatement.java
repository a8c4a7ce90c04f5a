/*
 * Adds one rewarded impression and its eCPM to a session's stats row. Bind the eCPM first and the
 * session id second; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Updates rewarded impression count and eCPM sum for a session.
 */
public final class RewardedImpressionUpdateStatement extends SharedSQLiteStatement {
    public RewardedImpressionUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET rew_imps = rew_imps + 1,\n            sum_rew_ecpm = sum_rew_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
