package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs a prepared Room query and maps each row, in cursor order, to a PurchasesStats.
 */
public final class PurchasesStatsQuery implements Callable {
    public final PurchasesStatsDaoImpl database;
    public final RoomSQLiteQuery query;

    public PurchasesStatsQuery(PurchasesStatsDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.database.__db, this.query, false, null);

        ArrayList destination;
        try {
            // Sized to the row count. An empty result gives an empty list, never null.
            destination = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // Columns are read by position, so the query must select the product id first and
                // then the three stats columns in this order.
                String sku = cursor.isNull(0) ? null : cursor.getString(0);
                int purchaseCount = cursor.getInt(1);
                double totalAmount = cursor.getDouble(2);
                int unconvertedCount = cursor.getInt(3);

                destination.add(new PurchasesStats(sku, purchaseCount, totalAmount, unconvertedCount));
            }
        } finally {
            // Runs even if mapping throws. The query must not be used again after release.
            cursor.close();
            this.query.release();
        }

        return destination;
    }
}
