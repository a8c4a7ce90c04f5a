package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InitResult

/**
 * The init result handed to Unity. errorMessage is null on success.
 */
data class InitResultDto(
    @JvmField val success: Boolean,
    @JvmField val errorMessage: String?,
)

fun InitResult.toInitResultDto(): InitResultDto = when (this) {
    InitResult.Success -> InitResultDto(success = true, errorMessage = null)
    is InitResult.Failure -> InitResultDto(success = false, errorMessage = message)
}
