/*
 * Answers PurchasesStatsDao by handing each call and its continuation to CoroutinesRoom.execute.
 * insertPurchase and updateAmount give callables that reach the insertion adapter and update
 * statement built in the constructor; the two reads acquire a RoomSQLiteQuery and hand it to a
 * query callable.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over purchases. Reads run outside a transaction with a cancellation signal; writes run
 * in a transaction through CoroutinesRoom.
 */
public final class PurchasesStatsDaoImpl implements PurchasesStatsDao {
    public final RoomDatabase __db;
    public final PurchaseInsertionAdapter __insertionAdapterOfPurchaseRecord;
    public final UpdatePurchaseAmountStatement __preparedStmtOfUpdateAmount;

    /**
     * The adapter and statement are built once per DAO against this database; the callables
     * receive the DAO itself to reach them.
     */
    public PurchasesStatsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPurchaseRecord = new PurchaseInsertionAdapter(__db);
        this.__preparedStmtOfUpdateAmount = new UpdatePurchaseAmountStatement(__db);
    }

    @Override
    public final Object insertPurchase(PurchaseRecord purchase, Continuation<? super Unit> continuation) {
        // Because the adapter uses OR ABORT, a purchase whose id is already stored makes this
        // insert fail.
        return CoroutinesRoom.execute(this.__db, true, new InsertPurchaseCallable(this, purchase), continuation);
    }

    @Override
    public final Object getUnconvertedPurchases(Continuation<? super List<PurchaseRecord>> continuation) {
        // The argument count is 0 because the SQL has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE amount_usd IS NULL", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new PurchaseRowsCallable(this, query), continuation);
    }

    @Override
    public final Object updateAmount(String id, double amountUsd, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new UpdateAmountCallable(this, amountUsd, id), continuation);
    }

    @Override
    public final Object getPurchasesStats(Continuation<? super List<PurchasesStats>> continuation) {
        // Columns in the order PurchasesStatsQuery reads them: sku, purchase count, summed USD
        // amount (0.0 when none is converted), unconverted count.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT\n            sku,\n            COUNT(id)                      AS purchaseCount,\n            TOTAL(amount_usd)              AS totalAmount,\n            COUNT(id) - COUNT(amount_usd)  AS unconvertedCount\n        FROM purchases\n        GROUP BY sku\n        ORDER BY sku\n        ", 0);
        // COUNT(amount_usd) skips NULLs, so 3 purchases of one sku with 1 converted give
        // purchaseCount 3 and unconvertedCount 2; purchases without a sku form one NULL group,
        // which ORDER BY puts first.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new PurchasesStatsQuery(this, query), continuation);
    }
}
