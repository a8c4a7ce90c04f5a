/*
 * Shows the Loomit main menu: each button opens one debugging screen, and a banner reflects the
 * process-wide restart state. onCreate stops early if the SDK check fails. Otherwise it wires the
 * buttons and collects the banner state on a main-thread scope, which onDestroy cancels.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view.ABTestActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view.UserInfoActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerState
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerStateStore
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The Loomit main menu: one button per screen, and a banner asking for a restart after an A/B
 * group was forced or reset.
 */
internal class LoomitDebuggingSuiteActivity : Activity() {
    /**
     * Null when onCreate returns early, so onDestroy cancels it only if it was created.
     */
    private var scope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check fails, this returns before the layout or scope is set up.
        if (!checkSdkInitializedOrFinish()) return

        setContentView(R.layout.com_weldedor_layout_activity_loomit_debugging_suite)
        // The layout's own close icon, iconToolbarClose, takes the place of the platform action
        // bar.
        actionBar?.hide()
        scope = CoroutineScope(Dispatchers.Main)

        findViewById<View>(R.id.iconToolbarClose).setOnClickListener { finish() }
        findViewById<View>(R.id.buttonHealthCheck).setOnClickListener { HealthCheckActivity.launch(this, true) }
        findViewById<View>(R.id.buttonABTests).setOnClickListener { ABTestActivity.launch(this) }
        findViewById<View>(R.id.buttonTestingTools).setOnClickListener { TestingToolsActivity.launch(this) }
        findViewById<View>(R.id.buttonIntegrationReport).setOnClickListener { IntegrationReportActivity.launch(this) }
        // true marks the screen as opened from Loomit, and UserInfoActivity uses that for its
        // action bar.
        findViewById<View>(R.id.buttonAppInfo).setOnClickListener { UserInfoActivity.launch(this, true) }

        scope?.launch {
            // A StateFlow hands its current value to a new collector first. The banner is
            // therefore correct as soon as the menu opens, and it updates while the menu stays
            // open.
            RestartBannerStateStore.state.collect { state ->
                findViewById<TextView>(R.id.textRestartBanner).apply {
                    // Null hides the banner; either state shows it with that state's text. For
                    // example, after a reset it shows the restart_after_reset string.
                    visibility = if (state == null) View.GONE else View.VISIBLE
                    when (state) {
                        RestartBannerState.AFTER_FORCE_SET -> setText(R.string.com_weldedor_string_restart_after_force_set)
                        RestartBannerState.AFTER_RESET -> setText(R.string.com_weldedor_string_restart_after_reset)
                        // Nothing is set when the banner is hidden; any text left from an earlier
                        // state stays but is not visible.
                        null -> {}
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the banner collection, so it no longer touches this activity's views after
        // destruction.
        scope?.cancel()
        super.onDestroy()
    }

    companion object {
        /** FLAG_ACTIVITY_NEW_TASK lets any context, such as the application's, open the menu. */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating LoomitDebuggingSuiteActivity..." }
            context.startActivity(
                Intent(context, LoomitDebuggingSuiteActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}
