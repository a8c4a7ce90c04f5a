package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** Which events a metric counts: a null set counts them all. */
data class PropertyValue(
    @JvmField val adTypes: Set<AdType>?,
    @JvmField val adSpaces: Set<String>?,
    @JvmField val skus: Set<String>?,
)
