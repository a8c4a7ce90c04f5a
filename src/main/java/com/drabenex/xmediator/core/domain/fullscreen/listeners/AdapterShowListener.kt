package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Show events of one adapter. onNetworkImpression with info carries the revenue the network
 * reported for the impression.
 */
interface AdapterShowListener {
    fun onShowed()

    fun onClicked()

    fun onDismissed()

    fun onFailedToShow(error: AdapterShowError)

    fun onNetworkImpression()

    fun onNetworkImpression(info: AdapterImpressionInfo)
}
