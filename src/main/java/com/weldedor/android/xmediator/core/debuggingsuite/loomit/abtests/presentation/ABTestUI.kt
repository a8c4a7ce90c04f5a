package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation

/**
 * One A/B test row. userGroup is the forced group when there is one, else defaultUserGroup.
 * expanded is flipped in place by the adapter.
 */
data class ABTestUI(
    val id: Int,
    val name: String,
    val defaultUserGroup: String,
    val userGroup: String,
    var expanded: Boolean,
    val groups: List<ABGroupUI>,
) {
    fun hasForcedGroup(): Boolean = groups.any { it.isForced }
}
