/*
 * Gathers the app's identity: the key and SDK version come from the repository, and the bundle id
 * and version from the package manager.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action

import android.content.Context
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.AppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository

/**
 * Each execute queries the package manager afresh, so it is run off the main thread, as
 * AppInfoViewModel does on IO.
 */
class GetAppInfo(
    private val context: Context,
    private val repository: DebuggingSuiteRepository,
) {
    /** The app version is the package's versionName, or "" when it has none. */
    fun execute(): AppInfo = AppInfo(
        appKey = repository.getAppKey(),
        bundleId = context.packageName,
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
        sdkVersion = repository.getSdkVersion(),
    )
}
