package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

import android.content.Intent
import kotlinx.coroutines.flow.Flow

/**
 * The app's identity for display, and share intents carrying it as text.
 */
interface AppInfoContract {
    val appInfo: Flow<AppInfoUI>
    val shareEvents: Flow<Intent>

    fun onShareClicked()

    fun onCleared()
}
