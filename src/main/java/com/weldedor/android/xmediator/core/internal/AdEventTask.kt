package com.weldedor.android.xmediator.core.internal

/**
 * One ad event on its way to the backend: the ad it concerns, the ad space it was shown for and
 * its timings, as the JSON object payload gives them.
 */
abstract class AdEventTask(
    private val config: WaterfallConfig,
    private val adapterInfo: AdapterInfo,
    private val details: AdEventDetails,
    private val adSpace: String?,
) {
    open fun payload(): Map<String, Any?> = mapOf(
        "request_id" to adapterInfo.requestId,
        "lifecycle_id" to adapterInfo.lifecycle.id,
        "placement_id" to config.context.adUnitId,
        "ad_type" to adapterInfo.adType.value,
        "network" to adapterInfo.network,
        "instance_id" to adapterInfo.instanceId,
        "ecpm" to adapterInfo.successResult()?.ecpm,
        "ad_space" to adSpace,
        "time_to_show" to details.timeToShow,
        "display_duration" to details.displayDuration,
        "click_latency" to details.clickLatency,
        "creative_type" to details.creativeType,
    )
}

/** The impression event; history is what the waterfall dispatched before, when it is sent. */
class ImpressionEventTask(
    config: WaterfallConfig,
    adapterInfo: AdapterInfo,
    details: AdEventDetails,
    unfilled4: Nothing?,
    adSpace: String?,
    private val history: ArrayList<*>?,
    unfilled7: Nothing?,
) : AdEventTask(config, adapterInfo, details, adSpace) {
    override fun payload(): Map<String, Any?> = super.payload() + ("history" to history)
}

class ClickEventTask(
    config: WaterfallConfig,
    adapterInfo: AdapterInfo,
    details: AdEventDetails,
    adSpace: String?,
    unfilled5: Nothing?,
) : AdEventTask(config, adapterInfo, details, adSpace)

class CloseEventTask(
    config: WaterfallConfig,
    adapterInfo: AdapterInfo,
    details: AdEventDetails,
    adSpace: String?,
    unfilled5: Nothing?,
) : AdEventTask(config, adapterInfo, details, adSpace)
