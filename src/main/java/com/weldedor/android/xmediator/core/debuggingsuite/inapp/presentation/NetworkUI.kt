package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

/**
 * One testable network; isSelected marks the network under test.
 */
data class NetworkUI(
    val name: String,
    val isSelected: Boolean,
)
