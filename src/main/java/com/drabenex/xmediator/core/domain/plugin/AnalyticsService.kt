package com.drabenex.xmediator.core.domain.plugin

import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsAppEvent
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsImpressionData
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsPurchaseEvent

/**
 * An analytics plugin that receives the SDK's impressions, purchases and app events.
 */
interface AnalyticsService {
    fun logImpression(impressionData: AnalyticsImpressionData)

    fun logPurchase(purchaseEvent: AnalyticsPurchaseEvent)

    fun logEvent(appEvent: AnalyticsAppEvent)
}
