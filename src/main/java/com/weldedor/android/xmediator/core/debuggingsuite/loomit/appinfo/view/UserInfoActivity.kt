/*
 * Shows the app info screen. onCreate picks the real view model when the suite container is
 * initialized, or an empty one otherwise. It then binds placeholders and collects the info and
 * share intents on a main-thread scope. onDestroy clears the view model and cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The app's key, bundle id and version and the SDK version, with a button that shares them.
 */
internal class UserInfoActivity : Activity() {
    private var contract: AppInfoContract? = null
    private var scope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check fails, this returns before any view or scope is set up; onDestroy still
        // runs and copes with the null fields.
        if (!checkSdkInitializedOrFinish()) return

        setContentView(R.layout.com_weldedor_layout_activity_user_info)
        // The extra defaults to false when the launcher did not set it.
        configureActionBar(R.string.com_weldedor_string_app_info_label, intent.getBooleanExtra(EXTRA_IS_LOOMIT, false))
        scope = CoroutineScope(Dispatchers.Main)
        contract = if (DebuggingSuiteContainer.isInitialized()) {
            AppInfoViewModel(GetAppInfo(applicationContext, DebuggingSuiteContainer.debuggingSuiteRepository.value))
        } else {
            AppInfoNotInitialized()
        }

        // Placeholders go in first, so the fields show "-" until the view model's first emission
        // replaces them.
        bind(AppInfoUI.noData())
        findViewById<View>(R.id.buttonShareAppInfo).setOnClickListener { contract?.onShareClicked() }
        // Collecting on the main dispatcher lets bind touch the views directly. Cancelling the
        // scope in onDestroy ends both collections.
        scope?.launch { contract?.appInfo?.collect { bind(it) } }
        // Each emitted share intent, a chooser, is started from this activity.
        scope?.launch { contract?.shareEvents?.collect { startActivity(it) } }
    }

    private fun bind(info: AppInfoUI) {
        findViewById<TextView>(R.id.textAppKey).text = info.appKey
        findViewById<TextView>(R.id.textBundleId).text = info.bundleId
        findViewById<TextView>(R.id.textAppVersion).text = info.appVersion
        findViewById<TextView>(R.id.textSdkVersion).text = info.sdkVersion
    }

    /**
     * The view model's own work is stopped first, then this scope's collectors.
     */
    override fun onDestroy() {
        contract?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Key of the boolean extra that onCreate reads.
         */
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        /**
         * isLoomit is forwarded to the action bar setup in onCreate.
         */
        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating UserInfoActivity... isLoomit: $isLoomit" }
            context.startActivity(Intent(context, UserInfoActivity::class.java).putExtra(EXTRA_IS_LOOMIT, isLoomit))
        }
    }
}
