package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** The ad types and ad spaces a rule caps: a null set takes in every one. */
data class CappingTarget(
    @JvmField val adTypes: Set<AdType>?,
    @JvmField val adSpaces: Set<String>?,
)
