/*
 * Room DAO over the purchases table, written as Kotlin suspend functions: each method takes the
 * continuation last.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PurchasesStatsDao {
    Object insertPurchase(PurchaseRecord purchase, Continuation<? super Unit> continuation);

    /** The purchases whose amount_usd is not set yet. */
    Object getUnconvertedPurchases(Continuation<? super List<PurchaseRecord>> continuation);

    /** Sets the USD amount of the purchase with this id. */
    Object updateAmount(String id, double amountUsd, Continuation<? super Unit> continuation);

    /** One PurchasesStats per sku: purchase count, summed USD amount and count of unconverted ones. */
    Object getPurchasesStats(Continuation<? super List<PurchasesStats>> continuation);
}
