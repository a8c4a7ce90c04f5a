package com.weldedor.android.xmediator.core.internal

/** Hears the app come to the foreground and go to the background. */
interface AppStateListener {
    fun onForeground()

    fun onBackground()
}
