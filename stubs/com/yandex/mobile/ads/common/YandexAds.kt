// Stand-in for the Yandex Mobile Ads SDK: the SDK entry point (initialization, privacy flags,
// logging, debug panel) and its initialization listener.
package com.yandex.mobile.ads.common

import android.content.Context

object YandexAds {
    /** Calls back at once: the stand-in has nothing to set up. */
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        listener.onInitializationCompleted()
    }

    // The stand-in serves no real ads, so logging, privacy flags and the debug panel have no effect.
    @JvmStatic
    fun enableLogging(enabled: Boolean) {}

    @JvmStatic
    fun setUserConsent(consent: Boolean) {}

    @JvmStatic
    fun setLocationTracking(enabled: Boolean) {}

    @JvmStatic
    fun setAgeRestricted(ageRestricted: Boolean) {}

    @JvmStatic
    fun showDebugPanel(context: Context) {}
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}
