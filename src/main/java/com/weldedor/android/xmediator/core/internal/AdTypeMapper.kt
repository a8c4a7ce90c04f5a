/*
 * Gives an ad context's type; MREC, LEADERBOARD and BANNER all map to BANNER.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

object AdTypeMapper {
    @JvmStatic
    fun toAdType(adContext: AdContext): AdType = adContext.adType
}
