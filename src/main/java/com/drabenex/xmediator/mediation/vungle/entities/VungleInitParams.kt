package com.drabenex.xmediator.mediation.vungle.entities

/**
 * The network's init params: the app id the SDK is initialized with, and the consent values.
 */
data class VungleInitParams(
    val appId: String,
    val consent: Consent,
) {
    companion object {
        /**
         * Null without an "app_id" string. "ac_vendor_id", a numeric string, becomes
         * Consent.acVendorId.
         */
        fun createFrom(params: Map<String, Any>): VungleInitParams? {
            val appId = params[KEY_APP_ID] as? String ?: return null
            Consent.acVendorId = (params[KEY_AC_VENDOR_ID] as? String)?.toIntOrNull()
            return VungleInitParams(appId, Consent.from(params))
        }

        private const val KEY_APP_ID = "app_id"
        private const val KEY_AC_VENDOR_ID = "ac_vendor_id"
    }
}
