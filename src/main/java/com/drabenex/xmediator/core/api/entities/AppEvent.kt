package com.drabenex.xmediator.core.api.entities

/**
 * An event of the app, with optional properties. custom stays null unless the SDK sets it.
 */
data class AppEvent(
    val name: String,
    val properties: CustomProperties? = null,
    internal val custom: Boolean? = null,
)
