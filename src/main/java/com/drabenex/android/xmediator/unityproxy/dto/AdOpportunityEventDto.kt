package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * An ad opportunity as Unity reports it. adType is an ad type value ("app_open", "interstitial"
 * or "rewarded", in any case).
 */
data class AdOpportunityEventDto(
    @JvmField val adType: String,
    @JvmField val adSpace: String?,
) {
    /**
     * Null for any other ad type; the caller logs and drops it.
     */
    fun toAdOpportunityEvent(): AdOpportunityEvent? = when (AdType.parse(adType)) {
        AdType.APP_OPEN -> AdOpportunityEvent.appOpen(adSpace)
        AdType.INTERSTITIAL -> AdOpportunityEvent.interstitial(adSpace)
        AdType.REWARDED -> AdOpportunityEvent.rewarded(adSpace)
        else -> null
    }
}
