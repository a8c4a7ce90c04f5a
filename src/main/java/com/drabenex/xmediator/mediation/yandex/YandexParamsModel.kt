/*
 * Turns the untyped mediation parameter map into Yandex settings, reading each value by a fixed
 * key and coercing its type leniently.
 */
package com.drabenex.xmediator.mediation.yandex

class YandexParamsModel(
    val verbose: Boolean,
    val acVendorId: Int?,
    val ageRestrictedUser: Boolean?,
    val locationConsent: Boolean?,
    val adUnitId: String?,
    val signalData: String?
) {
    companion object {
        /**
         * Wrongly typed values become null instead of throwing. verbose is true only for the text
         * "true" in any case, so a missing key (text "null") gives false.
         */
        fun createFrom(params: Map<String, Any?>): YandexParamsModel {
            return YandexParamsModel(
                params[KEY_VERBOSE].toString().toBoolean(),
                params.getVendorId(),
                params[KEY_AGE_RESTRICTED_USER] as? Boolean,
                null,
                params[KEY_AD_UNIT_ID] as? String,
                params[KEY_SIGNAL_DATA] as? String
            )
        }

        /**
         * Only a String is parsed: "42" gives 42, while "abc" or a value stored as an Int gives
         * null.
         */
        private fun Map<String, Any?>.getVendorId(): Int? = (this[AC_VENDOR_ID_KEY] as? String)?.toIntOrNull()

        private const val KEY_VERBOSE = "verbose"
        private const val KEY_AGE_RESTRICTED_USER = "com_weldedor_xmediator_is_child_directed"
        private const val AC_VENDOR_ID_KEY = "ac_vendor_id"
        private const val KEY_AD_UNIT_ID = "ad_unit_id"
        private const val KEY_SIGNAL_DATA = "signaldata"
    }
}
