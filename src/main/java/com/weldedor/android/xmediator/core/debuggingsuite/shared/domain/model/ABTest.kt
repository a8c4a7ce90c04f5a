package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

/**
 * One A/B test of the app's configuration and its groups.
 */
data class ABTest(
    val id: Int,
    val name: String,
    val groups: List<ABTestGroup>,
)

/**
 * One group of an A/B test: its name ("a" is the control group), its share of users in percent and
 * the mediators it runs.
 */
data class ABTestGroup(
    val name: String,
    val percent: Int,
    val mediators: List<String>,
)
