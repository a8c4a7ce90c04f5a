package com.weldedor.android.xmediator.core.internal

/** A stored waterfall instance that a RuleStore hands back or was given. */
data class RuleDecision(@JvmField val request: WaterfallInstanceInfo)
