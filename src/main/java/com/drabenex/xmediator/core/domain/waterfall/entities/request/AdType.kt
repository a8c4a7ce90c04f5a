package com.drabenex.xmediator.core.domain.waterfall.entities.request

enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    APP_OPEN("app_open"),
    NATIVE("native");

    companion object {
        /** The ad type whose value is [value], ignoring case, or null. */
        fun parse(value: String?): AdType? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }

        fun all(): Set<AdType> = entries.toSet()
    }
}
