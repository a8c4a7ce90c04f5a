package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.PrebidResult

/**
 * One bidder's prebid result handed to Unity. bidEcpm is set only on success (and may be null
 * then too); error describes the instance error of a failure.
 */
data class PrebidResultDto(
    @JvmField val bidderName: String,
    @JvmField val bidId: String,
    @JvmField val success: Boolean,
    @JvmField val latencyInMillis: Long,
    @JvmField val bidEcpm: Float?,
    @JvmField val error: String?,
    @JvmField val extras: Map<String, Any>,
)

fun PrebidResult.toPrebidResultDto(): PrebidResultDto = when (this) {
    is PrebidResult.SuccessResult -> PrebidResultDto(
        bidderName, bidId, true, latencyInMillis.inWholeMilliseconds, bidEcpm, null, extras,
    )
    is PrebidResult.FailureResult -> PrebidResultDto(
        bidderName, bidId, false, latencyInMillis.inWholeMilliseconds, null, error.toString(), extras,
    )
}
