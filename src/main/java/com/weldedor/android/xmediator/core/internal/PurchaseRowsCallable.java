/*
 * Runs a Room query on the purchases DAO and maps each result row to a PurchaseRecord. Column
 * indexes are looked up by name once, then rows are read in cursor order. amount_usd, sku and name
 * may be SQL NULL and become Java null; the other columns are read directly. The finally block
 * closes the cursor and releases the query, so each instance serves one call.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PurchaseRowsCallable implements Callable<List<PurchaseRecord>> {
    public final PurchasesStatsDaoImpl database;
    public final RoomSQLiteQuery statement;

    public PurchaseRowsCallable(PurchasesStatsDaoImpl purchasesStatsDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = purchasesStatsDao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public List<PurchaseRecord> call() {
        Double d;
        Cursor _cursor = DBUtil.query(this.database.__db, this.statement, false, null);
        try {
            // getColumnIndexOrThrow fails with IllegalArgumentException if the result lacks any of
            // these columns, before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
            int _cursorIndexOfAmountUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_usd");
            int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the row count. An empty result returns an empty list, never null.
            List<PurchaseRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String id_ = _cursor.getString(_cursorIndexOfId);
                String sessionId = _cursor.getString(_cursorIndexOfSessionId);
                long date = _cursor.getLong(_cursorIndexOfDate);
                double amount = _cursor.getDouble(_cursorIndexOfAmount);
                String currency = _cursor.getString(_cursorIndexOfCurrency);
                // This isNull check is what lets a missing USD amount stay null instead of being
                // read as a number.
                if (_cursor.isNull(_cursorIndexOfAmountUsd)) {
                    d = (Double) null;
                } else {
                    d = Double.valueOf(_cursor.getDouble(_cursorIndexOfAmountUsd));
                }
                _result.add(new PurchaseRecord(id_, sessionId, date, amount, currency, d, _cursor.isNull(_cursorIndexOfSku) ? (String) null : _cursor.getString(_cursorIndexOfSku), _cursor.isNull(_cursorIndexOfName) ? (String) null : _cursor.getString(_cursorIndexOfName)));
            }
            return _result;
        } finally {
            _cursor.close();
            // release hands the RoomSQLiteQuery back to Room's shared pool, so the statement must
            // not be used again after call returns.
            this.statement.release();
        }
    }
}
