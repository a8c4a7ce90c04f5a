// Stand-in for the AppLovin MAX SDK: its initialization (AppLovinSdk with its initialization
// configuration, listener and the SDK configuration it reports) and its mediation debugger, which has no screen here.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

/** One SDK per process; initialize calls back on the main looper and marks it initialized. */
class AppLovinSdk private constructor() {
    @Volatile
    var isInitialized: Boolean = false
        private set

    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post {
            isInitialized = true
            listener?.onSdkInitialized(AppLovinSdkConfiguration(configuration.sdkKey))
        }
    }

    /** Opens the MAX mediation debugger; the stand-in has no screen to show, so nothing opens. */
    fun showMediationDebugger() {}

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}

class AppLovinSdkInitializationConfiguration private constructor(val sdkKey: String) {
    class Builder internal constructor(private val sdkKey: String) {
        fun build() = AppLovinSdkInitializationConfiguration(sdkKey)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey)
    }
}

/** What the SDK reports once initialized: here, the key it was initialized with. */
class AppLovinSdkConfiguration internal constructor(val sdkKey: String) {
    override fun toString() = "AppLovinSdkConfiguration(sdkKey=$sdkKey)"
}
