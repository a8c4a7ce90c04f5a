package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebidResult

/** One network's server bid: how it went, and the params (such as a bid token) the server gets. */
data class ServerBid(
    val network: String,
    val result: PrebidResult,
    val params: Map<String, String>?,
)
