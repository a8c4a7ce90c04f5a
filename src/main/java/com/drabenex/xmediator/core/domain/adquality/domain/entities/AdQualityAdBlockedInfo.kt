package com.drabenex.xmediator.core.domain.adquality.domain.entities

/**
 * Why the ad-quality service blocked an ad.
 */
data class AdQualityAdBlockedInfo(
    val reason: String,
)
