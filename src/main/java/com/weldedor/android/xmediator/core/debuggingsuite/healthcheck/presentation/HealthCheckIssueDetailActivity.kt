/*
 * The issue detail screen carries all its data in the launch intent. launch writes each value
 * under a private extra key, and onCreate reads it back under the same key, so both sides must use
 * the same keys. Evidence and links travel as Serializable ArrayLists and the severity as a
 * Serializable enum. onCreate stops early when the SDK is not initialized and otherwise fills the
 * views once; nothing is observed afterwards.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.DocumentationLinkUI
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.EvidenceItemUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar

/**
 * One issue in full: its severity, title and detail, its evidence and its documentation links.
 * Everything comes in the launch intent.
 */
internal class HealthCheckIssueDetailActivity : Activity() {

    /**
     * DEPRECATION covers the one-argument getSerializableExtra. UNCHECKED_CAST covers the list
     * casts, whose element types cannot be checked at runtime.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!checkSdkInitializedOrFinish()) return

        setContentView(R.layout.com_weldedor_layout_activity_health_check_issue_detail)
        configureActionBar(R.string.com_weldedor_string_loomit_health_check_label, intent.getBooleanExtra(EXTRA_IS_LOOMIT, false))

        // A missing extra, or one that is not an ArrayList, becomes an empty list, which hides the
        // matching view below.
        val evidence = intent.getSerializableExtra(EXTRA_EVIDENCE) as? ArrayList<EvidenceItemUI> ?: arrayListOf()
        val links = intent.getSerializableExtra(EXTRA_LINKS) as? ArrayList<DocumentationLinkUI> ?: arrayListOf()
        // A missing severity leaves the severity text empty.
        val severity = intent.getSerializableExtra(EXTRA_SEVERITY) as? HealthCheckIssueSeverity

        findViewById<ImageView>(R.id.imageSeverity).setImageResource(intent.getIntExtra(EXTRA_DRAWABLE_ID, 0))
        // For example, WARNING is shown as "warning".
        findViewById<TextView>(R.id.textSeverity).text = severity?.name?.lowercase().orEmpty()
        findViewById<TextView>(R.id.textTitle).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.textDetail).text = intent.getStringExtra(EXTRA_DETAIL)
        findViewById<TextView>(R.id.textEvidence).apply {
            // Items are separated by a blank line, and each item may itself span several "name:
            // value" lines.
            text = evidence.joinToString("\n\n") { it.text }
            visibility = if (evidence.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.textLinks).apply {
            // One link per line, for example "Guide: " followed by its url.
            text = links.joinToString("\n") { "${it.title}: ${it.url}" }
            visibility = if (links.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DETAIL = "detail"
        private const val EXTRA_DRAWABLE_ID = "drawableId"
        private const val EXTRA_EVIDENCE = "evidence"
        private const val EXTRA_LINKS = "links"
        private const val EXTRA_IS_LOOMIT = "isLoomit"
        private const val EXTRA_SEVERITY = "severity"

        /**
         * The lists are copied into ArrayLists so that putExtra takes its Serializable overload;
         * List itself is not a Serializable type.
         */
        fun launch(
            context: Context,
            title: String,
            detail: String,
            drawableId: Int,
            evidence: List<EvidenceItemUI>,
            links: List<DocumentationLinkUI>,
            isLoomit: Boolean,
            severity: HealthCheckIssueSeverity,
        ) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating HealthCheckIssueDetailActivity... isLoomit: $isLoomit" }
            context.startActivity(
                Intent(context, HealthCheckIssueDetailActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_DETAIL, detail)
                    .putExtra(EXTRA_DRAWABLE_ID, drawableId)
                    .putExtra(EXTRA_EVIDENCE, ArrayList(evidence))
                    .putExtra(EXTRA_LINKS, ArrayList(links))
                    .putExtra(EXTRA_IS_LOOMIT, isLoomit)
                    .putExtra(EXTRA_SEVERITY, severity)
            )
        }
    }
}
