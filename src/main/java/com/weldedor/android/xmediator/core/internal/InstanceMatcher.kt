package com.weldedor.android.xmediator.core.internal

internal object InstanceMatcher {
    /**
     * True when both are the same instance of the same placement; an instance without skip info
     * belongs to placementKey.
     */
    fun matches(
        waterfallInstance: WaterfallInstanceInfo,
        responseInstance: WaterfallInstanceInfo,
        placementKey: String,
    ): Boolean =
        waterfallInstance.instance.key == responseInstance.instance.key &&
            (waterfallInstance.skipInfo?.placementKey ?: placementKey) ==
            (responseInstance.skipInfo?.placementKey ?: placementKey)
}
