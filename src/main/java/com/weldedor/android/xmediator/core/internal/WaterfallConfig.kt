package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.Duration

/**
 * One placement's waterfall as the backend gave it: where it was asked for, its id, its
 * instances in order and how long each may take to load. Ad events of its ads go out through it: dispatchEvent sends an event to the
 * backend (through report) and keeps it in history; eventFilter names the event types whose
 * impressions carry that history.
 */
class WaterfallConfig(
    val context: RequestContext,
    val waterfallId: String,
    val instances: List<InstanceConfig>,
    val loadTimeout: Duration,
    @JvmField val eventFilter: ItemLookup,
    @JvmField val history: EventHistory,
    /** How often a banner of the placement loads its next ad. */
    val refreshInterval: RefreshInterval = RefreshInterval.Automatic.INSTANCE,
    private val report: (Map<String, Any?>) -> Unit,
) {
    fun dispatchEvent(eventType: AdEventType, eventId: String?, task: AdEventTask) {
        val event = mapOf("event" to eventType.name, "id" to eventId) + task.payload()
        history.add(event)
        report(event)
    }

    fun notifyEvent(eventType: AdEventType, adapterInfo: AdapterInfo, details: AdEventDetails) {
        XMediatorLogger.debug(Category.waterfall) {
            "$waterfallId: $eventType of ${adapterInfo.network}/${adapterInfo.instanceId} $details"
        }
    }

    /** Sends the event of an ad that failed to show. */
    fun impressionError(
        adapterInfo: AdapterInfo,
        loadedAt: Long,
        error: ShowError,
        unfilled4: Nothing?,
        adSpace: String?,
        clickLatency: Long?,
        timeToShow: Long?,
    ) {
        val details = AdEventDetails(timeToShow, loadedAt, clickLatency = clickLatency ?: 0L)
        val event = mapOf("event" to "ImpressionError", "error" to error.message) +
            object : AdEventTask(this, adapterInfo, details, adSpace) {}.payload()
        history.add(event)
        report(event)
    }
}
