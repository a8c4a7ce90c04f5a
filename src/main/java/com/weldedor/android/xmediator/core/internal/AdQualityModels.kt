package com.weldedor.android.xmediator.core.internal

/** What the SDK reports of ad quality. */
object AdQualityModels {
    sealed class Event {
        /** The ad-quality service adQualityName blocked the ad that evaluation describes, for reason. */
        data class Blocked(val adQualityName: String, val reason: String, val evaluation: Map<String, Any?>) : Event()
    }
}
