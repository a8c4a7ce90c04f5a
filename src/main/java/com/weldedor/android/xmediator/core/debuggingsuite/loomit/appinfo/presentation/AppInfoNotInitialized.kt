package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Before the SDK's services exist there is nothing to show beyond the placeholder, and nothing to share.
 */
class AppInfoNotInitialized : AppInfoContract {
    override val appInfo: Flow<AppInfoUI> = emptyFlow()
    override val shareEvents: Flow<Intent> = emptyFlow()

    override fun onShareClicked() {}

    override fun onCleared() {}
}
