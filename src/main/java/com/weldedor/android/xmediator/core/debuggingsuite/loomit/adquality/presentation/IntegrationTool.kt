/*
 * Pairs a display title with the action that runs the tool.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

data class IntegrationTool(
    val title: String,
    val action: () -> Unit,
)
