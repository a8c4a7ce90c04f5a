package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity

/** One legacy fullscreen ad ([T]) of a placement, as an AutoLoadingFullscreen drives it. */
internal interface FullscreenWrapper<T> {
    fun load()

    /** A null adSpace shows the ad without one. */
    fun show(activity: Activity, adSpace: String?)

    fun isReady(): Boolean

    fun destroy()
}
