package com.weldedor.android.xmediator.core.internal

/** The capping rules in force; read again on each evaluation. */
interface CappingRuleSource {
    val entries: List<RuleEntry>
}
