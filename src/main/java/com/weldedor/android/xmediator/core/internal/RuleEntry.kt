package com.weldedor.android.xmediator.core.internal

/** A capping rule: it caps its target while all its conditions hold. The name is the rule's id. */
data class RuleEntry(
    @JvmField val name: String?,
    @JvmField val target: CappingTarget,
    @JvmField val conditions: List<CappingCondition>,
)
