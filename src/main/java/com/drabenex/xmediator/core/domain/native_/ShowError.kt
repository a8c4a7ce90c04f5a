package com.drabenex.xmediator.core.domain.native_

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Why a NativeAd could not show; Native turns it into the public ShowError.
 */
internal sealed class ShowError {
    object NotLoaded : ShowError()

    object NotReady : ShowError()

    object LoadFailed : ShowError()

    object Destroyed : ShowError()

    /** The ad that loaded is not a NativeAdapter. */
    object NoAdapter : ShowError()

    /** The layout could not be inflated (code 100600). */
    data class ViewInflationFailed(val code: Int) : ShowError()

    /** The adapter could not render its ad into the view. */
    data class RenderFailed(val error: AdapterShowError) : ShowError()
}
