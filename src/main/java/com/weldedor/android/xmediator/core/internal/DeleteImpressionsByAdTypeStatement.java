/*
 * Reusable Room statement that deletes the oldest impressions of one ad type, up to the bound
 * count; bind the ad type first and the count second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteImpressionsByAdTypeStatement extends SharedSQLiteStatement {
    public DeleteImpressionsByAdTypeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The subquery is used because SQLite accepts ORDER BY and LIMIT directly on DELETE only
        // in optional builds.
        return "DELETE FROM impressions WHERE id IN (SELECT id FROM impressions WHERE ad_type = ? ORDER BY date ASC LIMIT ?)";
    }
}
