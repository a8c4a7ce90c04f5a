package com.drabenex.xmediator.core.domain.adquality.domain.service

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor

/**
 * The ad-quality integration: it monitors ads and reports the versions of its SDK and adapter
 * (null when not known).
 */
interface AdQualityService {
    fun monitor(adInfo: AdQualityAdInfo): AdQualityAdMonitor

    fun getSdkVersion(): String?

    fun getAdapterVersion(): String?
}
