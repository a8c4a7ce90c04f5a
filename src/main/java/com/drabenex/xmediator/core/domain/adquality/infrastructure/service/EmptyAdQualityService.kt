package com.drabenex.xmediator.core.domain.adquality.infrastructure.service

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.weldedor.android.xmediator.core.internal.NoOpAdQualityMonitor

/**
 * The service used when no ad-quality integration is configured: it lets every ad show and knows
 * no versions.
 */
class EmptyAdQualityService : AdQualityService {
    override fun monitor(adInfo: AdQualityAdInfo): AdQualityAdMonitor = NoOpAdQualityMonitor()

    override fun getSdkVersion(): String? = null

    override fun getAdapterVersion(): String? = null
}
