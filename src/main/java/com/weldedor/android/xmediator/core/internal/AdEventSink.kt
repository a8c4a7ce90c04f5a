package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import java.util.UUID
import java.util.function.Supplier

/**
 * The ad events of one loaded native ad, built per load by OpportunityTrackerFactory. It keeps the
 * timings the AdapterSession reports with (when the ad loaded, when its show started, the
 * impression latency), records the ad space of the show (log), sends the impression event through
 * the load's waterfall and formats the impression payload with that event's id.
 */
class AdEventSink(
    private val adType: AdType,
    private val request: AdRequest2,
    @JvmField val waterfall: WaterfallConfig,
    @JvmField val timeSource: ElapsedTimeProvider,
    session: AdSession,
    private val eventStore: EventStore,
    private val tracker: OpportunityTracker,
) {
    /** The load's ads, looked up when a click comes. */
    @JvmField val cache: Supplier<AdSession> = Supplier { session }

    @JvmField val adInstanceId: String = request.config.instanceId

    @JvmField val loadedAt: Long = timeSource.getNowMillis()

    @JvmField var showStartedAt: Long = 0L

    /** Set by the first impression: its time since the show started. */
    @JvmField var impressionLatency: Long? = null

    @JvmField var clickLatency: Long = 0L

    private var adSpace: String? = null
    private var impressionId: String? = null

    /** A show starts for adSpace. */
    fun log(adSpace: String?) {
        this.adSpace = adSpace
        showStartedAt = timeSource.getNowMillis()
        tracker.onStart()
    }

    fun log(eventType: AdEventType) {
        XMediatorLogger.info(Category.native) { "$eventType {instance: $adInstanceId, ad_space: $adSpace}" }
    }

    /** Sends the Impression event (with the waterfall's history when its filter asks for it). */
    fun notifyImpression() {
        val eventId = UUID.randomUUID().toString()
        impressionId = eventId
        val details = AdEventDetails(impressionLatency, loadedAt, clickLatency = clickLatency)
        val history = if (waterfall.eventFilter.containsItem(AdEventType.Impression)) waterfall.history.getAll() else null
        waterfall.dispatchEvent(
            AdEventType.Impression,
            eventId,
            ImpressionEventTask(waterfall, request.config, details, null, adSpace, history, null),
        )
        waterfall.notifyEvent(AdEventType.Impression, request.config, details)
        tracker.onEnd()
    }

    /** Sends an event its own fields describe (ExpirationTracker's ad-quality events) through the load's waterfall. */
    fun send(event: Map<String, Any?>) {
        val details = AdEventDetails(impressionLatency, loadedAt, clickLatency = clickLatency)
        waterfall.dispatchEvent(
            AdEventType.Plugin,
            null,
            object : AdEventTask(waterfall, request.config, details, adSpace) {
                override fun payload() = super.payload() + event
            },
        )
    }

    /** The payload ImpressionData.from reads: the impression event's id, the mediation, ad type and ad space. */
    fun formatImpression(impressionInfo: AdapterImpressionInfo?): String =
        gson.toJson(mapOf("id" to impressionId, "mediation" to MEDIATION, "ad_type" to adType.value, "ad_space" to adSpace))

    private companion object {
        const val MEDIATION = "XMediator"
        val gson = Gson()
    }
}
