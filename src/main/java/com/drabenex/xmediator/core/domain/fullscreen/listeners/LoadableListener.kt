package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Load outcome of one adapter: exactly one of these is called per load.
 */
interface LoadableListener {
    fun onLoaded(creativeId: String? = null)

    fun onLoaded(info: AdapterLoadInfo)

    fun onFailedToLoad(error: AdapterLoadError)
}
