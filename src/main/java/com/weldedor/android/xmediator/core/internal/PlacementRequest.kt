package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService

/** What a placement's requests are built from (PlacementRequestFactory), with the metrics they report. */
internal data class PlacementRequest(
    val placementId: String,
    val adType: AdType,
    val sessionCappedAtStart: Boolean,
    val postBidEnabled: Boolean,
    val waterfallBuilder: WaterfallBuilder,
    val configProvider: ConfigProvider,
    val propertiesProvider: UserPropertiesProvider,
    val networkConfig: NetworkConfig,
    val size: Banner.Size,
    val dataStore: AdDataStore,
    val metricsStore: MetricsStore,
    val metricsReportBuilder: MetricsReportBuilder,
    val policy: DefaultPlacementPolicy,
    val sdkConfig: SdkConfig,
    val stateProvider: AdStateProvider,
    val abTestService: ABTestService,
)
