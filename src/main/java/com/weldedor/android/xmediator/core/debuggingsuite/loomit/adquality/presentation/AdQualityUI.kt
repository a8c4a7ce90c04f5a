package com.weldedor.android.xmediator.core.debuggingsuite.loomit.adquality.presentation

/**
 * The ad-quality panel: not loaded yet, turned off (or no configuration), or the integration's
 * details. noticeMessage is null when there is nothing to warn about.
 */
sealed class AdQualityUI {
    data object NotInitialized : AdQualityUI()

    data object Disabled : AdQualityUI()

    data class Enabled(
        val className: String,
        val sdkVersion: String?,
        val adapterVersion: String?,
        val testMode: AdQualityTestModeUI,
        val integrationTools: List<IntegrationTool>,
        val noticeMessage: String?,
    ) : AdQualityUI()
}
