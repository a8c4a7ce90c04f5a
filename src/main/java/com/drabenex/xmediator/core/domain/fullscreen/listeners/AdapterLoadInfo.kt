package com.drabenex.xmediator.core.domain.fullscreen.listeners

/**
 * What a network tells about a loaded ad. The core reads "reported_ecpm" from extras.
 */
data class AdapterLoadInfo(
    val creativeId: String? = null,
    val subNetwork: String? = null,
    val extras: Map<String, Any>? = null,
)
