package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

/**
 * What identifies the app and the SDK it runs.
 */
data class AppInfo(
    val appKey: String,
    val bundleId: String,
    val appVersion: String,
    val sdkVersion: String,
)
