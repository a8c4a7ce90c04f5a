package com.weldedor.android.xmediator.core.internal

/**
 * The ad-quality integration the backend configures: its entry class and its settings.
 */
data class AdQualityConfiguration(
    val className: String,
    val config: Map<String, Any?>,
)
