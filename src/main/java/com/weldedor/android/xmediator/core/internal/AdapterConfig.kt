package com.weldedor.android.xmediator.core.internal

/** One ad network, or one waterfall instance, of an AdTypeConfig; an instance also tells its source. */
data class AdapterConfig(
    val id: String = "",
    val source: String? = null,
)
