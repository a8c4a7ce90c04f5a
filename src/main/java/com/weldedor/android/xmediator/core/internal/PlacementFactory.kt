package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

/** Builds a placement: its request, its loader and its ad requests (PlacementRequestFactory). */
internal interface PlacementFactory {
    fun createPlacement(
        placementId: String,
        adSpace: String,
        waterfallConfig: WaterfallConfig,
        size: Banner.Size,
        adContext: AdContext,
    ): Placement2
}
