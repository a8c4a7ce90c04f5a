package com.weldedor.android.xmediator.core.internal

import java.util.Date

/** The request a metric is loaded for (AdLoader3), from when it started. */
data class AdSlot(@JvmField val startedAt: Date)
