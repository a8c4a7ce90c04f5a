package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest

/**
 * An A/B test with the user's default group ("" when not known) and forced group (null when none).
 */
data class AssignedABTest(
    val abTest: ABTest,
    val defaultGroup: String,
    val forcedGroup: String?,
)
