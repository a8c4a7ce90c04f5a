/*
 * Shows the list of available testing tools, one row per tool, and runs a tool's action when its
 * row is tapped. onCreate stops early if the SDK is not initialized. Otherwise it builds a view
 * model around the container's testing tools service and starts a main-thread coroutine scope.
 * That scope collects the view model's items and redraws the rows on each emission. onDestroy
 * clears the view model and cancels the scope. Other code opens the screen through launch.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.safedk.android.utils.Logger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TestingToolsActivity : Activity() {

    /**
     * Assigned only when the SDK check passes, and only read inside the collector that starts
     * after it is set.
     */
    private lateinit var binding: TestingToolsActivityBinding
    /**
     * Nullable, together with scope, so that onDestroy still works when onCreate returned without
     * creating them.
     */
    private var viewModel: TestingToolsViewModel? = null
    private var scope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this is false the activity is already finishing, and nothing below runs.
        if (checkSdkInitializedOrFinish()) {
            setContentView(R.layout.com_weldedor_layout_activity_testing_tools)
            viewModel = TestingToolsViewModel(GetAvailableTools(DebuggingSuiteContainer.testingToolsService.value))
            scope = CoroutineScope(CoroutineDispatchers().main.value)
            // Must come after setContentView, because bind looks up the container view in the
            // inflated layout.
            binding = TestingToolsActivityBinding.bind(this)
            scope?.launch {
                viewModel?.items?.collect { tools ->
                    binding.toolsContainer.removeAllViews()
                    for (tool in tools) {
                        binding.toolsContainer.addView(
                            listItem(this@TestingToolsActivity, tool.title, tool.description, onClick = {
                                tool.action(this@TestingToolsActivity)
                            })
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the view model first, then cancels the scope, which ends the items collection
        // started in onCreate.
        viewModel?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and colours are applied again whenever the screen
        // returns to the front.
        configureActionBar(R.string.com_weldedor_string_testing_tools)
    }

    class TestingToolsActivityBinding private constructor(
        val toolsContainer: LinearLayout
    ) {
        companion object {
            fun bind(activity: TestingToolsActivity): TestingToolsActivityBinding {
                return TestingToolsActivityBinding(
                    activity.findViewById(R.id.toolsContainer),
                )
            }
        }
    }

    companion object {
        /**
         * Logs the creation message, then starts the activity with a plain explicit intent and no
         * extra flags.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { creationMessage() }
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            context.startActivity(Intent(context, TestingToolsActivity::class.java))
        }

        private fun creationMessage() = "Creating TestingToolsActivity..."
    }
}
