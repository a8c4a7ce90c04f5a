/*
 * Copies each of the core ImpressionData's ten values into a plain public field that Unity can
 * read.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ImpressionData

/**
 * An impression handed to Unity, field for field.
 */
data class ImpressionDataDto(
    @JvmField val ecpm: Float,
    @JvmField val revenue: Float,
    @JvmField val mediation: String,
    @JvmField val adNetwork: String,
    @JvmField val subNetworkName: String?,
    @JvmField val creativeId: String?,
    @JvmField val adSpace: String?,
    @JvmField val placementId: String?,
    @JvmField val id: String,
    @JvmField val adType: String,
) {
    companion object {
        fun from(impressionData: ImpressionData): ImpressionDataDto = with(impressionData) {
            // The arguments are positional, so their order must match the constructor's. ecpm and
            // revenue are both Float and would swap without a compile error.
            ImpressionDataDto(
                ecpm, revenue, mediation, adNetwork, subNetworkName, creativeId, adSpace, placementId, id, adType,
            )
        }
    }
}
