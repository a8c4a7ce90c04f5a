/*
 * Turns an ad-quality block into the expiration its adapter reports.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason

/**
 * Keeps only the block's reason, wrapped in ExpirationReason.BlockedByAdQuality;
 * GoogleRewardedAdapter's load listener passes the result to setExpiration.
 */
internal object ErrorMapper {
    /**
     * Lets Java callers use it as a static method, without INSTANCE.
     */
    @JvmStatic
    fun fromBlockedInfo(info: AdQualityAdBlockedInfo): AdapterExpirationInfo =
        AdapterExpirationInfo(ExpirationReason.BlockedByAdQuality(info.reason))
}
