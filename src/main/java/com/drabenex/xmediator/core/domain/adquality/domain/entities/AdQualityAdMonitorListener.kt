package com.drabenex.xmediator.core.domain.adquality.domain.entities

/**
 * Told when the ad-quality service blocks a monitored ad.
 */
interface AdQualityAdMonitorListener {
    fun onAdBlocked(adInfo: AdQualityAdInfo, info: AdQualityAdBlockedInfo)
}
