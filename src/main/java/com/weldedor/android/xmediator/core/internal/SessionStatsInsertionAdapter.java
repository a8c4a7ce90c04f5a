/*
 * Room insertion adapter that writes a SessionRecord row into segmentation_session_stats.
 * createQuery supplies the INSERT statement with twenty placeholders, and bind fills them from the
 * entity in column order.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionStatsInsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint conflict such as a repeated key aborts the statement instead
        // of replacing the row. The order of the column list must match the bind indexes 1 to 20.
        return "INSERT OR ABORT INTO `segmentation_session_stats` (`session_id`,`started_at`,`active_duration`,`total_duration`,`ban_imps`,`sum_ban_ecpm`,`itt_imps`,`sum_itt_ecpm`,`itt_closes`,`sum_itt_duration`,`rew_imps`,`sum_rew_ecpm`,`rew_closes`,`sum_rew_duration`,`apo_imps`,`sum_apo_ecpm`,`apo_closes`,`sum_apo_duration`,`nat_imps`,`sum_nat_ecpm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public SessionStatsInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The unchecked cast throws ClassCastException if the object passed in is not a
        // SessionRecord.
        SessionRecord sessionStats = (SessionRecord) obj;
        supportSQLiteStatement.bindString(1, sessionStats.sessionId);
        supportSQLiteStatement.bindLong(2, sessionStats.startedAt);
        supportSQLiteStatement.bindLong(3, sessionStats.activeDuration);
        supportSQLiteStatement.bindLong(4, sessionStats.totalDuration);
        // Indexes 5 to 20 (impressions, eCPM sums, closes and durations for each ad format) are
        // always bound as 0L or 0.0. So whatever the entity holds, every inserted session starts
        // with zeroed counters.
        supportSQLiteStatement.bindLong(5, 0L);
        supportSQLiteStatement.bindDouble(6, 0.0);
        supportSQLiteStatement.bindLong(7, 0L);
        supportSQLiteStatement.bindDouble(8, 0.0);
        supportSQLiteStatement.bindLong(9, 0L);
        supportSQLiteStatement.bindLong(10, 0L);
        supportSQLiteStatement.bindLong(11, 0L);
        supportSQLiteStatement.bindDouble(12, 0.0);
        supportSQLiteStatement.bindLong(13, 0L);
        supportSQLiteStatement.bindLong(14, 0L);
        supportSQLiteStatement.bindLong(15, 0L);
        supportSQLiteStatement.bindDouble(16, 0.0);
        supportSQLiteStatement.bindLong(17, 0L);
        supportSQLiteStatement.bindLong(18, 0L);
        supportSQLiteStatement.bindLong(19, 0L);
        supportSQLiteStatement.bindDouble(20, 0.0);
    }
}
