package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** What a placement's waterfall is asked for with: the app's custom properties and the server bids. */
data class WaterfallRequest(
    val requestId: String,
    val placementId: String,
    val adType: AdType,
    val customProperties: CustomProperties?,
    val bids: List<ServerBid>,
)
