package com.weldedor.android.xmediator.core.internal

/** The ids of the rules that matched; empty when nothing blocks. */
data class RuleMatchResult(val ruleIds: List<String>)
