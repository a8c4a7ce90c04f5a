package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

import com.drabenex.xmediator.core.R

/**
 * The issues of one severity; the section shows only when it has any.
 */
data class IssueSection(
    val type: SectionType,
    val issues: List<SdkIssue>,
    val expanded: Boolean,
) {
    val isVisible: Boolean
        get() = issues.isNotEmpty()
}

/** The screen's sections, each with its severity icon. */
enum class SectionType(val drawableId: Int) {
    CRITICAL(R.drawable.com_weldedor_drawable_severity_critical),
    WARNING(R.drawable.com_weldedor_drawable_severity_warning),
    INFORMATIVE(R.drawable.com_weldedor_drawable_severity_info),
}
