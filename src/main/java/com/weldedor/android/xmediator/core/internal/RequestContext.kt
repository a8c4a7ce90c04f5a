package com.weldedor.android.xmediator.core.internal

/** Where a waterfall was asked for: the ad unit (placement id) and the placement's key. */
data class RequestContext(val adUnitId: String, val placement: WaterfallPlacement)

data class WaterfallPlacement(val placementKey: String)
