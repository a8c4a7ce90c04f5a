/*
 * Reusable Room statement that overwrites the USD amount of one purchase row; bind the amount
 * first and the row id second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePurchaseAmountStatement extends SharedSQLiteStatement {
    public UpdatePurchaseAmountStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "\n        UPDATE purchases\n        SET amount_usd = ?\n        WHERE id = ?\n        ";
    }
}
