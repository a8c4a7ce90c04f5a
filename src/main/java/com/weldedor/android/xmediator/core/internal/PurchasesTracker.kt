/*
 * Records the app's purchases into a PurchasesStatsDao, each under a new id and the current
 * session, and reads the per-sku report back. Like SessionStatsTracker, it logs repository
 * exceptions instead of throwing them: a failed write is dropped and a failed report is null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.UUID

class PurchasesTracker(private val repository: PurchasesStatsDao, private val sessionId: String) : PurchaseEventHandler {
    /** Stores the purchase with no USD amount; the conversion sets it later. */
    override suspend fun handle(purchaseEvent: PurchaseEvent) {
        try {
            repository.insertPurchase(
                PurchaseRecord(
                    UUID.randomUUID().toString(), sessionId, System.currentTimeMillis(),
                    purchaseEvent.amount, purchaseEvent.currency, null, purchaseEvent.sku, purchaseEvent.name,
                ),
            )
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.purchaseDb) {
                appendExceptionMessage(exc, StringBuilder("Error recording purchase: "))
            }
        }
    }

    suspend fun generateReport(): PurchasesStatsReport? {
        try {
            return PurchasesStatsReport(repository.getPurchasesStats())
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.purchaseDb) {
                appendExceptionMessage(exc, StringBuilder("Error generating purchases report: "))
            }
            return null
        }
    }
}
