package com.drabenex.xmediator.core.domain.fullscreen.listeners

sealed class ExpirationReason {
    /**
     * The ad outlived the time the network keeps it valid.
     */
    data object Time : ExpirationReason()

    data class BlockedByAdQuality(val reason: String) : ExpirationReason()
}
