/*
 * Holds the four texts of the app info screen. noData gives a placeholder with "-" in every field.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

data class AppInfoUI(
    val appKey: String,
    val bundleId: String,
    val appVersion: String,
    val sdkVersion: String,
) {
    companion object {
        /** Shown until the real values arrive. */
        fun noData(): AppInfoUI = AppInfoUI(appKey = "-", bundleId = "-", appVersion = "-", sdkVersion = "-")
    }
}
