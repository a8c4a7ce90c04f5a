/*
 * Adds one ITT impression and its eCPM to a session's stats row. Bind the eCPM to the first
 * placeholder and the session id to the second; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Updates ITT impression count and eCPM sum for a session.
 */
public final class IttImpressionUpdateStatement extends SharedSQLiteStatement {
    public IttImpressionUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET itt_imps = itt_imps + 1,\n            sum_itt_ecpm = sum_itt_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
