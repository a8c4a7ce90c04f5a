package com.drabenex.xmediator.core.domain.native_

import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.internal.AdEventSink
import com.weldedor.android.xmediator.core.internal.AdLoadError

/**
 * What a native load gave: the ad (loadedInfo: the adapter and its load's info), the sink its show
 * events go through, and the logger of its ad type.
 */
internal data class LoadedAd(
    val loadedInfo: AdLoadError,
    val eventSink: AdEventSink,
    val logger: AdTypeLogger,
)
