package com.drabenex.xmediator.core.domain.adquality.domain.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * The ad handed to the ad-quality service for monitoring: the network's ad object (null when it
 * is not loaded yet), its ad unit, its type and the mediation that serves it.
 */
data class AdQualityAdInfo(
    val ad: Any?,
    val adUnitId: String,
    val adType: AdType,
    val mediation: AdQualityMediation,
)
