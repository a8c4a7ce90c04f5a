package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** A placement as PlacementRequestFactory builds it. */
internal data class Placement2(
    val placementId: String,
    val request: PlacementRequest,
    val adLoader: AdLoader,
    val dispatchers: CoroutineDispatchers,
    val clock: ElapsedTimeProvider,
    val adapterRegistry: AdapterRegistry2,
    val adSpace: String,
    val waterfallConfig: WaterfallConfig,
    val adType: AdType,
    val adRequestFactory: AdRequestFactory,
    val adapterProvider: AdapterProvider2,
)
