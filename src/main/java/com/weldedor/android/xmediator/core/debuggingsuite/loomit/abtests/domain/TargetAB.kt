/*
 * Pairs one A/B test id with its targeted group.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

internal data class TargetAB(
    val id: Int,
    val group: String
)
