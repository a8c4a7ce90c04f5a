/*
 * A reusable Room statement that counts one native impression for a session. It adds 1 to nat_imps
 * and the bound eCPM to sum_nat_ecpm.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NativeImpressionUpdateStatement extends SharedSQLiteStatement {
    public NativeImpressionUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholder 1 is the eCPM and placeholder 2 is the session id. A session id with no row
        // updates nothing.
        return "\n        UPDATE segmentation_session_stats\n        SET nat_imps = nat_imps + 1,\n            sum_nat_ecpm = sum_nat_ecpm + ?\n        WHERE session_id = ?\n        ";
    }
}
