package com.drabenex.xmediator.core.api.entities

/**
 * One waterfall instance as configured. ecpm is the configured one, not the one the network
 * reported.
 */
data class InstanceInformation(
    val id: String,
    val name: String,
    val network: String,
    val ecpm: Float?,
)
