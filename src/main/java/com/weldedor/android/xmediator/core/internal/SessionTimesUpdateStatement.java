/*
 * Overwrites a session's active and total durations. Bind the active duration first, the total
 * duration second and the session id third; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SessionTimesUpdateStatement extends SharedSQLiteStatement {
    public SessionTimesUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET active_duration = ?,\n            total_duration = ?\n        WHERE session_id = ?\n        ";
    }
}
