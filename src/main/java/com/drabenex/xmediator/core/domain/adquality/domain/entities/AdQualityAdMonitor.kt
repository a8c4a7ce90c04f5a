package com.drabenex.xmediator.core.domain.adquality.domain.entities

/**
 * Watches one ad for the ad-quality service.
 */
interface AdQualityAdMonitor {
    /** Whether the ad may be shown. */
    fun canShow(): Boolean

    /** Starts monitoring [createdObject]; a blocked ad is reported to [listener]. */
    fun start(listener: AdQualityAdMonitorListener, createdObject: Any): Any

    /** The ad to show in place of the loaded one, or null to show the loaded one. */
    val adToShow: Any?
}
