package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.MediationResult

/**
 * The mediation result handed to Unity. errorMessage is null on success.
 */
data class MediationResultDto(
    @JvmField val success: Boolean,
    @JvmField val errorMessage: String?,
)

fun MediationResult.toMediationResultDto(): MediationResultDto = when (this) {
    is MediationResult.Success -> MediationResultDto(success = true, errorMessage = null)
    is MediationResult.Failure -> MediationResultDto(success = false, errorMessage = message)
}
