/*
 * Room insertion adapter that writes PurchaseRecord objects into the purchases table, binding each
 * field to the placeholder at the same position as its column.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PurchaseInsertionAdapter extends EntityInsertionAdapter {
    public PurchaseInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The id column is the primary key, so inserting an id that already exists fails the
        // statement (OR ABORT) instead of replacing the stored row.
        return "INSERT OR ABORT INTO `purchases` (`id`,`session_id`,`date`,`amount`,`currency`,`amount_usd`,`sku`,`name`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The entity arrives as Object; anything other than a PurchaseRecord fails this cast.
        PurchaseRecord purchase = (PurchaseRecord) entity;
        // Indices are 1-based and follow the column list of createQuery, so adding or reordering a
        // column means shifting every index after it.
        statement.bindString(1, purchase.getId());
        statement.bindString(2, purchase.getSessionId());
        statement.bindLong(3, purchase.getDate());
        statement.bindDouble(4, purchase.getAmount());
        statement.bindString(5, purchase.getCurrency());
        // amount_usd, sku and name may be null and are then bound as SQL NULL; an unset amount_usd
        // is what getUnconvertedPurchases selects on.
        if (purchase.getAmountUsd() == null) {
            statement.bindNull(6);
        } else {
            statement.bindDouble(6, purchase.getAmountUsd());
        }

        if (purchase.getSku() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, purchase.getSku());
        }

        if (purchase.getName() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, purchase.getName());
        }
    }
}
