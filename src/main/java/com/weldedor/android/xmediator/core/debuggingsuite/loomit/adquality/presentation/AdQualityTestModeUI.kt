package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

/**
 * actionTitle is null when the user cannot change test mode (the configuration forces it).
 */
data class AdQualityTestModeUI(
    val status: String,
    val actionTitle: String?,
    val actionMessage: String?,
)
