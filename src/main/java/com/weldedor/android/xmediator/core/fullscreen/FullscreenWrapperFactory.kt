package com.weldedor.android.xmediator.core.fullscreen

/**
 * Makes the wrapper of a new legacy ad of a placement: its load and show outcomes go to listener,
 * its events, with the placement id, to the format's listeners.
 */
internal interface FullscreenWrapperFactory<T> {
    fun create(placementId: String, listener: AutoLoadingFullscreenListener): FullscreenWrapper<T>
}
