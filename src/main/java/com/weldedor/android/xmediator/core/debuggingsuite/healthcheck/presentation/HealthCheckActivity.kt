/*
 * Shows health-check issues in three collapsible sections: critical, warning and informative.
 * onCreate picks a HealthCheckViewModel when DebuggingSuiteContainer is initialized, or
 * HealthCheckNotInitialized otherwise, then collects its uiState and shareInfo flows on a
 * Main-dispatcher scope. Each uiState emission redraws the screen through renderSections and
 * bindSection, which rebuild the issue rows from scratch. User input flows back to the contract:
 * header taps call onClicked, the share menu calls onShareClicked, and tapping a row opens
 * HealthCheckIssueDetailActivity. onDestroy calls onCleared and cancels the scope, so the
 * collectors stop with the activity.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.DocumentationLinkUI
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.SdkIssue
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.toEvidenceItemUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Loomit Health Check screen that displays the results of the SDK diagnostic checks.
 */
internal class HealthCheckActivity : Activity() {
    /**
     * Read from the launch intent, then passed to the action bar and forwarded to every detail
     * screen opened from here.
     */
    private var isLoomit: Boolean = false
    /**
     * Contract and scope stay null when onCreate returns early, so the safe calls elsewhere,
     * including in onDestroy, do nothing.
     */
    private var contract: HealthCheckContract? = null
    private var scope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this returns false, onCreate stops here and no view, contract or collector is set
        // up.
        if (!checkSdkInitializedOrFinish()) return
        isLoomit = intent.getBooleanExtra("isLoomit", false)

        // The Main dispatcher lets the collectors touch views directly.
        scope = CoroutineScope(Dispatchers.Main)

        contract = if (DebuggingSuiteContainer.isInitialized()) {
            HealthCheckViewModel(
                DebuggingSuiteContainer.healthCheckService,
                DebuggingSuiteContainer.debuggingSuiteRepository.value
            )
        } else {
            HealthCheckNotInitialized()
        }

        // The layout must be set before observing, because renderSections finds every view by id
        // in it.
        setContentView(R.layout.com_weldedor_layout_activity_sdk_integration)
        configureActionBar(
            R.string.com_weldedor_string_loomit_health_check_label,
            isLoomit
        )

        observeHealthCheckIssues()
    }

    private fun observeHealthCheckIssues() {
        // Observe health check issues
        scope?.launch {
            // Every emitted state triggers a full redraw; there is no diffing against the previous
            // state.
            contract?.uiState?.collect { state ->
                renderSections(state)
            }
        }

        // Observe share info
        scope?.launch {
            // Each emission opens a system chooser that shares the value's toString as plain text,
            // with no chooser title.
            contract?.shareInfo?.collect { shareInfo ->
                val shareIntent =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareInfo.toString())
                    }
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }
    }

    /**
     * The inflated share item is routed by its id in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_share -> {
                contract?.onShareClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    override fun onDestroy() {
        // The contract is cleared before the scope is cancelled, and both happen before
        // super.onDestroy.
        contract?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    // Switches between the init-failed, empty and content states and fills the three sections
    private fun renderSections(state: HealthCheckUiState) {
        // Views are looked up again on every render rather than cached.
        val emptyState = findViewById<View>(R.id.emptyStateContainer)
        val initFailedState = findViewById<View>(R.id.initFailedStateContainer)
        val progressBar = findViewById<View>(R.id.progressBarLoading)
        val content = findViewById<View>(R.id.scrollViewContent)

        // Init failure takes precedence over the empty and content states, whatever the sections
        // hold.
        if (state.initFailed) {
            progressBar.visibility = View.GONE
            content.visibility = View.GONE
            emptyState.visibility = View.GONE
            initFailedState.visibility = View.VISIBLE
            return
        }

        if (state.isEmpty) {
            progressBar.visibility = View.GONE
            content.visibility = View.GONE
            initFailedState.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
            return
        }

        // Content state: only the scroll view stays visible, and the three sections are bound in
        // on-screen order.
        progressBar.visibility = View.GONE
        initFailedState.visibility = View.GONE
        emptyState.visibility = View.GONE
        content.visibility = View.VISIBLE

        bindSection(
            state.criticalSection,
            findViewById<View>(R.id.headerBlockingSection),
            findViewById<ViewGroup>(R.id.blockingIssuesContainer),
            findViewById<View>(R.id.blockingIndicator)
        )
        bindSection(
            state.warningSection,
            findViewById<View>(R.id.headerRecommendedSection),
            findViewById<ViewGroup>(R.id.recommendedIssuesContainer),
            findViewById<View>(R.id.recommendedIndicator)
        )
        bindSection(
            state.informativeSection,
            findViewById<View>(R.id.headerInformativeSection),
            findViewById<ViewGroup>(R.id.informativeIssuesContainer),
            findViewById<View>(R.id.informativeIndicator)
        )
    }

    /**
     * Binds one section: shows its header only when it is visible, rebuilds its rows and sets the
     * header's click handler. The container shows when the section is visible and expanded, and
     * the expanded flag sets the indicator's rotation.
     */
    private fun bindSection(
        section: IssueSection,
        header: View,
        container: ViewGroup,
        expandIcon: View
    ) {
        // Hide both the header and the expanding block if there is no content
        header.visibility = if (section.isVisible) View.VISIBLE else View.GONE

        // Update children issues views
        container.removeAllViews()
        // Rows are added to a container emptied just above, so repeated emissions never stack
        // duplicate rows.
        section.issues.forEach { issue ->
            container.addView(issueView(section, issue))
        }

        // Handle clicks on header
        header.setOnClickListener {
            // The tap only reports the section type; any expansion change arrives as a new
            // uiState, which runs bindSection again.
            contract?.onClicked(section.type)
        }

        // Apply the expanded state
        container.visibility = if (section.isVisible && section.expanded) View.VISIBLE else View.GONE
        // 180 degrees flips the indicator while the section is expanded; 0 restores it when
        // collapsed.
        expandIcon.rotation = if (section.expanded) 180f else 0f
    }

    /**
     * Builds one row: a horizontal card holding a weighted text column (bold title plus gray
     * detail) and a chevron, with the whole card clickable.
     */
    private fun issueView(section: IssueSection, issue: SdkIssue): LinearLayout {
        val container =
            LinearLayout(this).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 10.dpToPx()
                    }
                setBackgroundResource(R.drawable.com_weldedor_drawable_background_rounded_white)
                isClickable = true
                isFocusable = true
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            }

        val textContainer =
            LinearLayout(this).apply {
                // Zero width with weight 1 gives the text column all the width left after the 24dp
                // chevron and its 16dp start margin.
                layoutParams =
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                orientation = LinearLayout.VERTICAL
            }

        val titleText =
            TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                text = issue.title
                setTextColor(getColor(R.color.com_weldedor_color_on_background))
                textSize = 16f
                setTypeface(null, Typeface.BOLD)
            }

        val detailText =
            TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 4.dpToPx()
                }
                text = issue.detail
                setTextColor(getColor(R.color.com_weldedor_color_light_gray))
                textSize = 13f
                // The detail is cut to two lines with an ellipsis; the full text is passed to the
                // detail screen.
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }

        val chevronIcon =
            ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    24.dpToPx(),
                    24.dpToPx()
                ).apply {
                    marginStart = 16.dpToPx()
                }
                setImageResource(R.drawable.com_weldedor_drawable_chevron_right)
            }

        textContainer.addView(titleText)
        textContainer.addView(detailText)

        container.addView(textContainer)
        container.addView(chevronIcon)

        // Add click listener to navigate to detail page
        container.setOnClickListener {
            // Passes the issue's title, detail and severity, the section's drawable, its evidence
            // mapped to UI items, and its link pairs as (first, second) DocumentationLinkUI
            // values.
            HealthCheckIssueDetailActivity.launch(
                this,
                issue.title,
                issue.detail,
                section.type.drawableId,
                issue.evidenceItems.map { it.toEvidenceItemUI() },
                issue.documentationLinks.map { DocumentationLinkUI(it.first, it.second) },
                isLoomit,
                issue.severity
            )
        }

        return container
    }

    /**
     * Truncates rather than rounds: 10 dp at density 2.625 is 26.25, which becomes 26 px.
     */
    private fun Int.dpToPx(): Int {
        val density = resources.displayMetrics.density
        return (this * density).toInt()
    }

    companion object {
        /**
         * The "isLoomit" extra key must match the one onCreate reads, or the flag falls back to
         * false.
         */
        internal fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating HealthCheckActivity... isLoomit: $isLoomit" }

            val intent =
                Intent(context, HealthCheckActivity::class.java).apply {
                    putExtra("isLoomit", isLoomit)
                }
            context.startActivity(intent)
        }
    }
}
