/*
 * Holds the targeted A/B groups together with an excludeEps flag.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

internal data class Debugging(
    val excludeEps: Boolean = false,
    val targetedABs: List<TargetAB>
)
