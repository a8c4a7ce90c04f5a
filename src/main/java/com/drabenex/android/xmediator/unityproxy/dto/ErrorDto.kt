package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.LoadError

/**
 * A load error handed to Unity. type is "AppDisabled", "PlacementDisabled", "AlreadyUsed",
 * "NoFill" or "RequestFailed"; code and message are set only for RequestFailed.
 */
data class ErrorDto(
    @JvmField val type: String,
    @JvmField val code: Int?,
    @JvmField val message: String?,
)

fun LoadError.toErrorDto(): ErrorDto = when (this) {
    LoadError.AppDisabled -> ErrorDto("AppDisabled", null, null)
    LoadError.PlacementDisabled -> ErrorDto("PlacementDisabled", null, null)
    LoadError.AlreadyUsed -> ErrorDto("AlreadyUsed", null, null)
    LoadError.NoFill -> ErrorDto("NoFill", null, null)
    is LoadError.RequestFailed -> ErrorDto("RequestFailed", code, message)
}
