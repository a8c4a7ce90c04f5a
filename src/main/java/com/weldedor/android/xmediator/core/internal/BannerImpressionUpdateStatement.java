/*
 * Adds one banner impression and its eCPM to a session's stats row. Bind the eCPM first and the
 * session id second; if no row has that id, nothing changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BannerImpressionUpdateStatement extends SharedSQLiteStatement {
    public BannerImpressionUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "\n        UPDATE segmentation_session_stats\n        SET ban_imps = ban_imps + 1,\n            sum_ban_ecpm = sum_ban_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
