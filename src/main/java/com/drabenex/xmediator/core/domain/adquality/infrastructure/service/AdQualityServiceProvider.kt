package com.drabenex.xmediator.core.domain.adquality.infrastructure.service

import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService

/**
 * Holds the ad-quality service the adapters ask before they show: the configured integration, or
 * [EmptyAdQualityService] when there is none.
 */
object AdQualityServiceProvider {

    @Volatile
    var service: AdQualityService = EmptyAdQualityService()
        internal set

    /** The name of the service, as ad-quality events report it. */
    val name: String get() = service.javaClass.simpleName
}
