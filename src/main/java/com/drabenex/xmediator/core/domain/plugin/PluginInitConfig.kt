package com.drabenex.xmediator.core.domain.plugin

/**
 * What a plugin is initialized with: its configuration from the backend and the initialization
 * hints.
 */
data class PluginInitConfig(
    val config: Map<String, Any?>,
    val initializationHints: Set<String>,
)
