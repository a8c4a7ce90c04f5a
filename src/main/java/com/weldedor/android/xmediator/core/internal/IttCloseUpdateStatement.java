/*
 * Adds one interstitial close and its display duration to a session's stats row. Bind the duration
 * first and the session id second; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IttCloseUpdateStatement extends SharedSQLiteStatement {
    public IttCloseUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET itt_closes = itt_closes + 1,\n            sum_itt_duration = sum_itt_duration + ?\n        WHERE session_id = ?\n        ";
    }
}
