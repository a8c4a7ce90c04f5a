package com.weldedor.android.xmediator.core.internal

/** An item with an optional rank, as ValueComparator orders them. */
data class RankedItem(@JvmField val rank: Int?)
