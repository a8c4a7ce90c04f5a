/*
 * Carries an analytics app event's name, parameters and optional custom flag.
 */
package com.drabenex.xmediator.core.domain.plugin.entities

data class AnalyticsAppEvent(
    val name: String,
    val params: Map<String, Any>,
    val custom: Boolean? = null,
) {
    companion object
}
