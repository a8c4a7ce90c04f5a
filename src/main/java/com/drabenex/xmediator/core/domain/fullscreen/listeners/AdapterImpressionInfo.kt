package com.drabenex.xmediator.core.domain.fullscreen.listeners

/**
 * Revenue a network reported for an impression, as eCPM. The core reads "reported_sub_network"
 * and "creative_type" from extras.
 */
data class AdapterImpressionInfo(
    val ecpm: Float?,
    val extras: Map<String, Any>,
)
