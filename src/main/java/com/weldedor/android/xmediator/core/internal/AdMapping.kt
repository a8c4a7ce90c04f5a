package com.weldedor.android.xmediator.core.internal

/**
 * Display names of networks by their key, under a mapping id; an empty mapping shows the
 * networks under their own names.
 */
data class AdMapping(
    @JvmField val id: String?,
    val displayNames: Map<String, String>,
)
