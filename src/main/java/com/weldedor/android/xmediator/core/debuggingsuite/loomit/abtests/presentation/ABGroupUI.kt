package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Icon

/**
 * One group of an A/B test row; mediatorsImages holds the logos of the group's mediators that
 * have one.
 */
data class ABGroupUI(
    val name: String,
    val percent: Int,
    val isForced: Boolean,
    val mediatorsImages: List<Icon>,
)
