// Stand-in for the Facebook Audience Network SDK: initialization (AudienceNetworkAds with its init
// settings builder, listener and result) and the test-mode setting (AdSettings).
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized

    @JvmStatic
    fun buildInitSettings(context: Context) = InitSettingsBuilder()

    class InitSettingsBuilder internal constructor() {
        private var placementIds: List<String> = emptyList()
        private var listener: InitListener? = null

        fun withPlacementIds(placementIds: List<String>) = apply { this.placementIds = placementIds }

        fun withMediationService(mediationService: String) = this

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        /** Succeeds at once. */
        fun initialize() {
            initialized = true
            listener?.onInitialized(InitResult(true, "Initialized for placements $placementIds"))
        }
    }

    fun interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult internal constructor(val isSuccess: Boolean, val message: String) {
        override fun toString() = "InitResult(isSuccess=$isSuccess, message=$message)"
    }
}

object AdSettings {
    // The stand-in serves no real ads, so test mode has no effect.
    @JvmStatic
    fun setTestMode(testMode: Boolean) {}
}
