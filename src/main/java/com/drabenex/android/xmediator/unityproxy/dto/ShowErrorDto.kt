package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * A show error handed to Unity. type is "ShowFailed", "AlreadyUsed", "Capped",
 * "NoLongerAvailable", "Loading" or "NotRequested"; message is the error's own message.
 */
data class ShowErrorDto(
    @JvmField val type: String,
    @JvmField val message: String,
)

fun ShowError.toDto(): ShowErrorDto = ShowErrorDto(
    type = when (this) {
        is ShowError.ShowFailed -> "ShowFailed"
        ShowError.AlreadyUsed -> "AlreadyUsed"
        is ShowError.Capped -> "Capped"
        ShowError.NoLongerAvailable -> "NoLongerAvailable"
        ShowError.Loading -> "Loading"
        ShowError.NotRequested -> "NotRequested"
    },
    message = message,
)
