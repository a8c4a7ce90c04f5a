/*
 * Reusable Room statement that adds one APO impression and its eCPM to a session's segmentation
 * stats row.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AppOpenImpressionUpdateStatement extends SharedSQLiteStatement {
    public AppOpenImpressionUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Bind the eCPM at index 1 and the session id at index 2; an unknown session id changes no
        // rows.
        return "\n        UPDATE segmentation_session_stats\n        SET apo_imps = apo_imps + 1,\n            sum_apo_ecpm = sum_apo_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
