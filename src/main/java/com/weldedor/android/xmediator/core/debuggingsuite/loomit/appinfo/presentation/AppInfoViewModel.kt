/*
 * Loads the app info once, on an IO scope, into a state flow; appInfo exposes it only after it has
 * been set. A share click turns the loaded info into a chooser intent emitted on shareEvents.
 * onCleared cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

import android.content.Intent
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class AppInfoViewModel(getAppInfo: GetAppInfo) : AppInfoContract {
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val info = MutableStateFlow<AppInfoUI?>(null)
    /**
     * One extra buffer slot lets tryEmit succeed while a collector is still busy. With no
     * collector subscribed, the intent is lost.
     */
    private val shares = MutableSharedFlow<Intent>(extraBufferCapacity = 1)

    override val appInfo: Flow<AppInfoUI> = info.filterNotNull()
    override val shareEvents: Flow<Intent> = shares

    init {
        scope.launch {
            info.value = getAppInfo.execute().let { AppInfoUI(it.appKey, it.bundleId, it.appVersion, it.sdkVersion) }
        }
    }

    /** Does nothing until the app info is known. */
    override fun onShareClicked() {
        val text = info.value?.run { "App key: $appKey\nBundle id: $bundleId\nApp version: $appVersion\nSDK version: $sdkVersion" } ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // createChooser with a null title wraps the send intent, so the user picks the target app.
        shares.tryEmit(Intent.createChooser(send, null))
    }

    override fun onCleared() {
        scope.cancel()
    }
}
