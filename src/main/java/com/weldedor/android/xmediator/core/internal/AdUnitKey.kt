package com.weldedor.android.xmediator.core.internal

/** The key of a cached mediation response: its impression id and tracking URL. */
data class AdUnitKey(val imprId: String, val trackingUrl: String)
