/*
 * Shows the networks that can be tested in-app and lets the user start or stop a test on one of
 * them through confirmation dialogs. On creation it builds a view-model contract from
 * DebuggingSuiteContainer, or a not-initialized variant when the container is not ready. It then
 * collects the contract's networks and selected-index flows on the main thread. A tap is compared
 * with the last collected index to pick the start or stop dialog, and a confirmed choice goes back
 * to the contract.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingContract
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NotInitializedInAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworkItemView
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter.NetworksListAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class InAppNetworkTestingActivity : Activity() {

    private var scope: CoroutineScope? = null
    private var contract: InAppNetworkTestingContract? = null

    private var adapter: NetworksListAdapter? = null
    /**
     * Last index emitted by the contract; it stays -1 until the first emission, so no row matches
     * and every tap opens the start dialog.
     */
    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns false nothing below runs, so scope, contract and adapter stay null and
        // every later ?. call does nothing.
        if (this.checkSdkInitializedOrFinish()) {
            setContentView(R.layout.com_weldedor_layout_activity_in_app_network_testing)
            configureActionBar(
                title = R.string.com_weldedor_string_in_app_testing
            )
            // The order matters because initViewModel creates the scope and adapter that setupList
            // and observeViewModel read.
            initViewModel()
            setupList()
            observeViewModel()
        }
    }

    private fun initViewModel() {
        scope = CoroutineScope(Dispatchers.Main)
        contract =
            if (DebuggingSuiteContainer.isInitialized()) {
                val networkStatusService = DebuggingSuiteContainer.networkStatusService.value
                val debuggingSuiteRepository = DebuggingSuiteContainer.debuggingSuiteRepository.value
                val getTestableNetworks = GetTestableNetworks(
                    debuggingSuiteRepository = debuggingSuiteRepository,
                    networkStatusService = networkStatusService
                )
                val getSelectedNetwork = DebuggingSuiteContainer.getSelectedNetwork.value
                val saveSelectedNetwork = SaveSelectedNetwork(DebuggingSuiteContainer.selectedNetworkRepository.value)
                val clearSelectedNetwork = ClearSelectedNetwork(DebuggingSuiteContainer.selectedNetworkRepository.value)
                InAppNetworkTestingViewModel(
                    getTestableNetworks = getTestableNetworks,
                    getSelectedNetwork = getSelectedNetwork,
                    saveSelectedNetwork = saveSelectedNetwork,
                    clearSelectedNetwork = clearSelectedNetwork,
                )
            } else NotInitializedInAppNetworkTestingViewModel()

        // The adapter passes the position it captured when binding the row.
        adapter = NetworksListAdapter().apply { onItemClickListener = { onNetworkItemClicked(it) } }
    }

    private fun setupList() {
        val list: ListView = findViewById(R.id.networksList)
        list.adapter = adapter
        // Tells each row view, through onViewRecycled, when the ListView moves it aside for reuse.
        list.setRecyclerListener {
            val itemView = it as NetworkItemView
            itemView.onViewRecycled()
        }
    }

    private fun observeViewModel() {
        // Uses two coroutines because collect suspends until its flow ends, so a second collect in
        // the same launch would not start while the first runs.
        scope?.launch {
            contract?.networks?.collect { networks -> adapter?.submitList(networks) }
        }
        scope?.launch {
            contract?.selectedIndex?.collect { index -> selectedIndex = index }
        }
    }

    private fun onNetworkItemClicked(position: Int) {
        // Example: with selectedIndex 2, tapping row 2 offers to stop the test, and tapping row 0
        // offers to start one for row 0.
        if (position == selectedIndex) {
            showStopDialog()
        } else {
            showStartDialog(position)
        }
    }

    private fun onStartTestConfirmed(position: Int) {
        contract?.onNetworkSelected(position)
    }

    private fun onStopTestConfirmed() {
        contract?.stopTest()
    }

    /**
     * The cancel handlers do nothing, since AlertDialog dismisses itself when any button is
     * pressed.
     */
    private fun onStartCancelClicked(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {}
    private fun onStopCancelClicked(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {}

    private fun showStartDialog(position: Int) {
        // The lambda captures the position, so confirming starts the row that was tapped when the
        // dialog opened.
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_start_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_start_test) { _, _ -> onStartTestConfirmed(position) }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { dialog, which -> onStartCancelClicked(dialog, which) }
            .show()
    }

    private fun showStopDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { _, _ -> onStopTestConfirmed() }
            .setNegativeButton(R.string.com_weldedor_string_cancel) { dialog, which -> onStopCancelClicked(dialog, which) }
            .show()
    }

    override fun onDestroy() {
        // Drops the callback and cancels the scope to stop both collectors; both calls do nothing
        // if setup never ran.
        adapter?.onItemClickListener = null
        scope?.cancel()
        super.onDestroy()
    }

    companion object {
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating InAppNetworkTestingActivity..." }
            context.startActivity(Intent(context, InAppNetworkTestingActivity::class.java))
        }
    }
}
