// Stand-in for an analytics and MMP plugin (an attribution or analytics SDK's XMediator plugin), the
// outside code that initialize starts by the class name the backend's init answer gives under "plugins":
// it keeps what the SDK hands it (app events, purchases, impressions) where its host can read them, and
// takes the attribution callback that the MMP side calls with attribution data.
package com.drabenex.xmediator.plugins

import com.drabenex.xmediator.core.domain.plugin.AnalyticsService
import com.drabenex.xmediator.core.domain.plugin.MMPService
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsAppEvent
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsImpressionData
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsPurchaseEvent
import java.util.concurrent.CopyOnWriteArrayList

/** An MMP plugin that is also an analytics plugin: it records what the SDK hands it. */
class RecordingPlugin : MMPService, AnalyticsService {
    var onAttribution: ((Map<String, Any?>) -> Unit)? = null

    init {
        latest = this
    }

    override fun setOnAttributionDataReceived(callback: (Map<String, Any?>) -> Unit) {
        onAttribution = callback
    }

    override fun logImpression(impressionData: AnalyticsImpressionData) {
        received += impressionData
    }

    override fun logPurchase(purchaseEvent: AnalyticsPurchaseEvent) {
        received += purchaseEvent
    }

    override fun logEvent(appEvent: AnalyticsAppEvent) {
        received += appEvent
    }

    companion object {
        /** What every instance was handed, oldest first. */
        val received = CopyOnWriteArrayList<Any>()

        /** The instance made last. */
        @Volatile
        var latest: RecordingPlugin? = null
    }
}
