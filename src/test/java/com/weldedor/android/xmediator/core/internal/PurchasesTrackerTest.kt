/*
 * Records three purchases through PurchasesTracker into a Room database, converts one of them, and
 * checks that the report groups purchases per SKU with a count, a converted total and an
 * unconverted count.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchasesTrackerTest {

    @Test
    fun theReportCountsEachSkuAndSumsItsConvertedAmounts() = runBlocking {
        val database = PurchasesDatabase.create(RuntimeEnvironment.getApplication())
        val dao = database.getDao()
        val tracker = PurchasesTracker(dao, "s1")
        tracker.handle(PurchaseEvent(1.99, "EUR", "coins"))
        tracker.handle(PurchaseEvent(4.99, "EUR", "coins"))
        tracker.handle(PurchaseEvent(9.99, "GBP", "gems"))

        // Only the 1.99 coins purchase gets a converted amount, 2.5. Unconverted purchases add
        // nothing to a total, so coins reports 2 purchases, 2.5 and 1 unconverted, and gems
        // reports 1, 0.0 and 1.
        dao.updateAmount(dao.getUnconvertedPurchases().single { it.amount == 1.99 }.id, 2.5)

        val report = tracker.generateReport()!!
        assertEquals(
            listOf(listOf("coins", 2, 2.5, 1), listOf("gems", 1, 0.0, 1)),
            report.purchases.map { listOf(it.sku, it.purchaseCount, it.totalAmount, it.unconvertedCount) },
        )
        database.close()
    }
}
