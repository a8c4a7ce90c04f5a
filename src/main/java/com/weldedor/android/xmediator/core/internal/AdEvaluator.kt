package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Tells which capping rules block an ad of a type shown for an ad space. */
interface AdEvaluator {
    fun evaluate(adType: AdType, adSpace: String?): RuleMatchResult
}
