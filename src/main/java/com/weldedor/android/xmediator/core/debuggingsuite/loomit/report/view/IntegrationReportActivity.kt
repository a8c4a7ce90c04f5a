/*
 * Shows an integration report screen that lists each mediation as a tab and, for the selected tab,
 * its networks, versions and a button that opens the matching debugger tool. After the SDK check
 * passes, onCreate builds a view model, binds the views and then starts two coroutines. One maps
 * the initialization status to spinner, content or error visibility. The other rebuilds the tab
 * row on every mediations emission and auto-clicks the first tab. Each tab click shows the content,
 * fills the shared adapter, toggles the version views and rebinds the debugger button. onDestroy
 * cancels the scope before clearing the view model.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetMediationsInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.LoomitIntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.LoomitIntegrationReportNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.LoomitIntegrationReportViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.MediationInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.adapter.IntegrationReportAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Every field is nullable and used null-safely because it is assigned only when the SDK check
 * passes, so onDestroy and the callbacks still work when setup was skipped.
 */
internal class IntegrationReportActivity : Activity() {

    /**
     * Holds both collectors; cancelling it in onDestroy stops status and mediation updates
     * together.
     */
    private var scope: CoroutineScope? = null
    private var viewModel: LoomitIntegrationReportContract? = null
    /**
     * A single adapter instance is reused, and each tab click only replaces its data.
     */
    private var adapter: IntegrationReportAdapter? = null

    private var loadingSpinner: ProgressBar? = null
    private var mainContent: LinearLayout? = null
    private var debuggerButton: Button? = null
    private var errorText: TextView? = null

    private var sdkInfoContainer: RelativeLayout? = null
    private var missingAdapterText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns false, nothing below runs and all fields stay null.
        if (checkSdkInitializedOrFinish()) {
            setContentView(R.layout.com_weldedor_layout_activity_integration_report_loomit)
            configureActionBar(R.string.com_weldedor_string_integration_report_label, true)
            scope = CoroutineScope(CoroutineDispatchers().main.value)
            // Uses the real view model only when the container's services exist, and otherwise
            // falls back to the not-initialized variant so the screen still has a contract to
            // collect from.
            viewModel = if (DebuggingSuiteContainer.isInitialized()) {
                LoomitIntegrationReportViewModel(
                    GetMediationsInfo(DebuggingSuiteContainer.mediationService.value, DebuggingSuiteContainer.networkRepository.value),
                    GetInitializationStatus(DebuggingSuiteContainer.debuggingSuiteRepository.value)
                )
            } else {
                LoomitIntegrationReportNotInitialized()
            }
            val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
            adapter = IntegrationReportAdapter()
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
            // Initialize other views
            loadingSpinner = findViewById(R.id.loadingSpinner)
            mainContent = findViewById(R.id.mainContent)
            debuggerButton = findViewById(R.id.fabDebugger)
            errorText = findViewById(R.id.tvErrorInitialization)
            sdkInfoContainer = findViewById(R.id.sdkInfoContainer)
            missingAdapterText = findViewById(R.id.tvMissingAdapter)

            // Two separate launches are needed because collect suspends, so a single coroutine
            // would never reach the second flow while the first is still collecting.
            scope?.launch {
                viewModel?.initializationStatus?.collect { status -> updateInitializationStatus(status) }
            }
            scope?.launch {
                viewModel?.getMediationsInfo()?.collect { list -> showMediations(list) }
            }
        }
    }

    /**
     * Any status other than Succeeded or Failed, such as a pending state, falls through to the
     * spinner branch.
     */
    private fun updateInitializationStatus(status: InitializationStatus) {
        XMediatorLogger.debug(Category.debuggingSuite) { "loading initializationStatus: $status" }
        when (status) {
            // Shows the content and debugger button and hides both the spinner and the error text.
            InitializationStatus.Succeeded -> {
                mainContent?.visibility = View.VISIBLE
                debuggerButton?.visibility = View.VISIBLE
                loadingSpinner?.visibility = View.GONE
                errorText?.visibility = View.GONE
            }

            InitializationStatus.Failed -> {
                showError()
            }

            else -> {
                loadingSpinner?.visibility = View.VISIBLE
                mainContent?.visibility = View.GONE
                debuggerButton?.visibility = View.GONE
                errorText?.visibility = View.GONE
            }
        }
    }

    /**
     * Called on every emission, so the tab row is rebuilt from scratch each time.
     */
    private fun showMediations(list: List<MediationInfoUI>) {
        val tabContainer: LinearLayout = findViewById(R.id.tabContainer)
        // Clearing first keeps repeated emissions from appending duplicate tabs.
        tabContainer.removeAllViews()
        tabContainer.setBackgroundColor(ContextCompat.getColor(this@IntegrationReportActivity, R.color.tab_background_color))
        // Text tint follows the selected state, so toggling isSelected in the click handler
        // recolors the tab without setting colors by hand.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ), intArrayOf(
                ContextCompat.getColor(this@IntegrationReportActivity, R.color.tab_selected_tint),
                ContextCompat.getColor(this@IntegrationReportActivity, R.color.tab_unselected_tint)
            )
        )
        list.forEachIndexed { index, mediationInfo ->
            // Button for the tab with text and icon
            val tabButton: Button = Button(this@IntegrationReportActivity).apply {
                text = mediationInfo.name
                // Zero width with weight 1 splits the row evenly; for example, three mediations
                // each get a third of the width.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                background = ContextCompat.getDrawable(context, R.drawable.com_weldedor_tab_selector)
                setTextColor(colorStateList)
                textSize = 12f
                isAllCaps = false
                gravity = Gravity.CENTER
                setPadding(0, 0, 0, 0)
                stateListAnimator = null
                elevation = 0f
                // Add drawable icon for the tab
                val iconDrawable: Drawable? = mediationInfo.icon?.let { ContextCompat.getDrawable(context, it.drawableId) }
                val iconSize: Int = resources.getDimensionPixelSize(R.dimen.tab_icon_size)
                val topMargin: Int = resources.getDimensionPixelSize(R.dimen.tab_icon_top_margin)
                // wrap and mutate give this tab its own drawable state, so setting bounds does not
                // alter other users of the same resource.
                val tabIcon: Drawable? = iconDrawable?.run {
                    DrawableCompat.wrap(this)
                        .mutate().apply {
                            // setCompoundDrawables uses these explicit bounds rather than
                            // intrinsic ones; for example, a size of 24 and a margin of 4 give the
                            // rect (0, 4, 24, 28), which pushes the icon down.
                            setBounds(0, topMargin, iconSize, iconSize + topMargin)
                        }
                }
                setCompoundDrawables(null, tabIcon, null, null)
                compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.tab_icon_padding)

                // Preselects the first tab so the initial tint matches the tab that is
                // auto-clicked below.
                isSelected = index == 0

                setOnClickListener {
                    // Deselects every tab before selecting this one, so only one tab is ever
                    // highlighted.
                    for (i in 0 until tabContainer.childCount) {
                        tabContainer.getChildAt(i).isSelected = false
                    }
                    this.isSelected = true
                    // Fetches fresh data from the view model by name instead of using the captured
                    // list item.
                    val mediationData: MediationInfoUI? = viewModel?.getMediationInfo(mediationInfo.name)
                    // On a failed lookup the whole content is replaced by the error text, and the
                    // adapter keeps its previous data.
                    if (mediationData == null) {
                        showError()
                        return@setOnClickListener
                    }
                    // Brings the content back over an error an earlier emission or lookup showed.
                    mainContent?.visibility = View.VISIBLE
                    errorText?.visibility = View.GONE
                    adapter?.updateData(mediationData.networks)
                    // Update the visibility of SDK info views
                    sdkInfoContainer?.visibility = View.VISIBLE
                    // With no adapter there are no versions to show, so the SDK info block is
                    // swapped for the missing adapter message.
                    if (mediationData.missingAdapter) {
                        sdkInfoContainer?.visibility = View.GONE
                        missingAdapterText?.visibility = View.VISIBLE
                        missingAdapterText?.text = "Missing ${mediationData.name} adapter"
                    } else {
                        sdkInfoContainer?.visibility = View.VISIBLE
                        missingAdapterText?.visibility = View.GONE
                        val tvSdkVersion: TextView = this@IntegrationReportActivity.findViewById(R.id.tvMediationSdkVersion)
                        // A null or empty version hides its view, so no blank label is left on
                        // screen.
                        if (!mediationData.sdkVersion.isNullOrEmpty()) {
                            tvSdkVersion.visibility = View.VISIBLE
                            tvSdkVersion.text = mediationData.sdkVersion
                        } else {
                            tvSdkVersion.visibility = View.GONE
                        }
                        val tvAdapterVersion: TextView = this@IntegrationReportActivity.findViewById(R.id.tvMediationAdapterVersion)
                        // For the X3M debugger the adapter version is always hidden, whatever
                        // value it holds.
                        if (mediationData.debugger == MediatorDebugger.X3M) {
                            tvAdapterVersion.visibility = View.GONE
                        } else if (!mediationData.adapterVersion.isNullOrEmpty()) {
                            tvAdapterVersion.visibility = View.VISIBLE
                            tvAdapterVersion.text = mediationData.adapterVersion
                        } else {
                            tvAdapterVersion.visibility = View.GONE
                        }
                    }

                    // Rebinds the debugger button on every successful click so that its icon,
                    // enabled state and target follow the selected tab.
                    configureDebuggerButton(mediationData)
                }
            }

            tabContainer.addView(tabButton)
        }

        // Clicking the first tab loads its content through the same path a user tap takes. An
        // empty list shows the error instead.
        if (tabContainer.childCount > 0) {
            tabContainer.getChildAt(0).performClick()
        } else {
            showError()
        }
    }

    /**
     * The button is disabled but can still be visible when the adapter is missing and a debugger
     * type is set.
     */
    private fun configureDebuggerButton(mediation: MediationInfoUI) {
        debuggerButton?.isEnabled = !mediation.missingAdapter
        debuggerButton?.isAllCaps = false
        debuggerButton?.setTextColor(ContextCompat.getColor(this@IntegrationReportActivity, R.color.fab_text_color_new))

        val iconDrawable: Drawable? = mediation.icon?.let { ContextCompat.getDrawable(this@IntegrationReportActivity, it.drawableId) }
        val iconSize: Int = resources.getDimensionPixelSize(R.dimen.fab_drawable_icon_size)
        // The icon uses the same wrap, mutate and explicit bounds approach as the tabs, but with
        // no top offset.
        val buttonIcon: Drawable? = iconDrawable?.run {
            DrawableCompat.wrap(this)
                .mutate().apply {
                    setBounds(0, 0, iconSize, iconSize)
                }
        }
        debuggerButton?.setCompoundDrawables(buttonIcon, null, null, null)
        debuggerButton?.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.fab_drawable_padding)
        val debuggerType: MediatorDebugger? = mediation.debugger
        // With no debugger type the button is hidden, so its previous click listener cannot fire
        // for this tab.
        if (debuggerType == null) {
            debuggerButton?.visibility = View.GONE
        } else {
            debuggerButton?.visibility = View.VISIBLE
            // Replaces any earlier listener; each enum value opens its own tool.
            debuggerButton?.setOnClickListener {
                when (debuggerType) {
                    MediatorDebugger.MAX -> DeveloperSettingsHelper.openMaxMediationDebugger(this@IntegrationReportActivity)
                    MediatorDebugger.X3M -> DebuggingSuiteActivity.launch(this@IntegrationReportActivity)
                    MediatorDebugger.LEVELPLAY -> DeveloperSettingsHelper.openLevelPlayTestSuite(this@IntegrationReportActivity)
                    MediatorDebugger.ADMOB -> DeveloperSettingsHelper.openGoogleAdInspector(this@IntegrationReportActivity)
                    MediatorDebugger.FAIRBID -> DeveloperSettingsHelper.openFairbidTestSuite(this@IntegrationReportActivity)
                }
            }
        }
    }

    /**
     * Shared failure view, used for a Failed status, a failed tab lookup and an empty mediation
     * list.
     */
    private fun showError() {
        loadingSpinner?.visibility = View.GONE
        mainContent?.visibility = View.GONE
        debuggerButton?.visibility = View.GONE
        errorText?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Cancels the collectors before the view model is cleared, so no callback runs against a
        // cleared view model.
        scope?.cancel()
        viewModel?.onCleared()
        super.onDestroy()
    }

    companion object {

        /**
         * Entry point for other screens. It starts the activity with an explicit intent and passes
         * no extras.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating IntegrationReportActivity..." }
            context.startActivity(Intent(context, IntegrationReportActivity::class.java))
        }
    }
}
