package com.weldedor.android.xmediator.core.internal

/**
 * One waterfall instance on its way through the waterfall, with why it was skipped, if it was.
 */
data class WaterfallInstanceInfo(
    @JvmField val instance: InstanceConfig,
    @JvmField val skipInfo: InstanceSkipInfo?,
) {
    val information: AdapterInformation
        get() = AdapterInformation(
            instance.id,
            instance.name,
            instance.network,
            instance.bid,
            instance.priority,
            instance.usesSubNetwork,
            instance,
            skipInfo,
        )
}
