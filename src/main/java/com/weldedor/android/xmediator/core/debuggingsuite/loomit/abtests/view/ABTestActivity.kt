/*
 * Shows the A/B test screen, where the user can see tests and force or reset the group for a test.
 * onCreate sets up views only if the SDK check passes. setupViews builds a coroutine scope, a
 * contract and an adapter, and onCreate then collects the contract's abTests flow into the list. A
 * group tap opens a force or reset dialog through ABTestDialogHelper. On confirm, the code records
 * the matching restart-banner state in RestartBannerStateStore and calls the contract. onDestroy
 * cancels the scope and clears the contract.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.safedk.android.utils.Logger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ForceABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.GetABTests
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABGroupUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.adapter.ABTestAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerState
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation.RestartBannerStateStore
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ABTestActivity : Activity() {
    companion object {
        /**
         * Logs the creation message, then starts this activity from the given context.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { creationLogMessage() }
            startActivitySafely(context, Intent(context, ABTestActivity::class.java))
        }

        private fun creationLogMessage() = "Creating ABTestActivity..."

        /**
         * Returns without doing anything for a null intent. Otherwise it calls
         * context.startActivity.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * These four fields are created only in setupViews. If the SDK check fails they stay null, and
     * every ?. call on them, including those in onDestroy, does nothing.
     */
    private var contract: ABTestContract? = null
    private var scope: CoroutineScope? = null
    private var adapter: ABTestAdapter? = null
    private var loadingSpinner: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this check returns false, no layout, scope, adapter or collection is set up.
        if (checkSdkInitializedOrFinish()) {
            setContentView(R.layout.com_weldedor_layout_activity_ab_test)
            configureActionBar(R.string.com_weldedor_string_ab_testing_label, true)
            setupViews()
            // This relies on setupViews having just created scope and contract. If either is null,
            // the collection never starts.
            scope?.launch {
                // Each emission hides the spinner, replaces the adapter's data and updates the
                // subtitle. The first emission ends the loading state.
                contract?.abTests?.collect { abTests ->
                    loadingSpinner?.visibility = View.GONE
                    adapter?.updateData(abTests)
                    showSubtitle(abTests)
                }
            }
        }
    }

    override fun onDestroy() {
        // The scope is cancelled first so that collection and pending force or reset calls stop
        // before the contract is cleared.
        scope?.cancel()
        contract?.onCleared()
        super.onDestroy()
    }

    private fun setupViews() {
        // This scope has no parent tied to the activity, so it must be cancelled by hand in
        // onDestroy.
        scope = CoroutineScope(CoroutineDispatchers().main.value)
        contract =
            if (DebuggingSuiteContainer.isInitialized()) {
                ABTestViewModel(
                    GetInitializationStatus(DebuggingSuiteContainer.debuggingSuiteRepository.value),
                    GetABTests(DebuggingSuiteContainer.abTestService.value),
                    ForceABTestGroup(DebuggingSuiteContainer.abTestService.value),
                    ResetABTestGroup(DebuggingSuiteContainer.abTestService.value),
                )
            } else {
                ABTestNotInitialized()
            }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        adapter =
            ABTestAdapter().apply {
                // Group taps from the adapter come here with the test id, and the dialog decides
                // between force and reset.
                onGroupClickListener = { abTestId, group -> showConfirmationDialog(abTestId, group) }
            }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        loadingSpinner = findViewById(R.id.loadingSpinner)
        // The spinner stays visible until the first list arrives from the flow.
        loadingSpinner?.visibility = View.VISIBLE
    }

    private fun showSubtitle(abTests: List<ABTestUI>) {
        // An empty list shows the default subtitle. A non-empty list shows the success subtitle.
        if (abTests.isEmpty()) {
            findViewById<View>(R.id.subtitleDefault).visibility = View.VISIBLE
            findViewById<View>(R.id.subtitleSuccess).visibility = View.GONE
        } else {
            findViewById<View>(R.id.subtitleDefault).visibility = View.GONE
            findViewById<View>(R.id.subtitleSuccess).visibility = View.VISIBLE
        }
    }

    private fun showConfirmationDialog(
        abTestId: Int,
        group: ABGroupUI,
    ) {
        // Tapping a forced group leads to a reset, and tapping any other group leads to a force.
        // If the banner state is still AFTER_FORCE_SET, the reset runs with no dialog. The store
        // is cleared instead of being set to AFTER_RESET.
        if (group.isForced) {
            if (RestartBannerStateStore.state.value == RestartBannerState.AFTER_FORCE_SET) {
                RestartBannerStateStore.clear()
                scope?.launch { contract?.resetABTest(abTestId) }
            } else {
                ABTestDialogHelper.showResetGroupDialog(
                    this,
                    { onResetConfirmed(abTestId) },
                )
            }
        } else {
            ABTestDialogHelper.showForceGroupDialog(
                this,
                {
                    onForceConfirmed(abTestId, group)
                },
            )
        }
    }

    private fun onForceConfirmed(
        abTestId: Int,
        group: ABGroupUI,
    ) {
        // The banner state is set before the force call is launched, so it changes even if the
        // contract call has not finished.
        RestartBannerStateStore.setState(RestartBannerState.AFTER_FORCE_SET)
        scope?.launch { contract?.forceABTest(abTestId, group) }
    }

    private fun onResetConfirmed(abTestId: Int) {
        // This is the same order as for a force, but the state recorded is AFTER_RESET.
        RestartBannerStateStore.setState(RestartBannerState.AFTER_RESET)
        scope?.launch { contract?.resetABTest(abTestId) }
    }
}
