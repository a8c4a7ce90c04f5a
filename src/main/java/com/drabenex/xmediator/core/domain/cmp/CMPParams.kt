package com.drabenex.xmediator.core.domain.cmp

/**
 * What a consent requirements update is asked with.
 */
data class CMPParams(
    val isChildDirected: Boolean,
)
