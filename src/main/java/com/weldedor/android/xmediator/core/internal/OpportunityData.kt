package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** What an opportunity tracker reports an opportunity with. */
data class OpportunityData(
    @JvmField val adType: AdType,
    @JvmField val adSpace: String?,
    @JvmField val waterfallId: String?,
    @JvmField val placement: WaterfallPlacement?,
)
