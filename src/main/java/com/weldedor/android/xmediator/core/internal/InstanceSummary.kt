package com.weldedor.android.xmediator.core.internal

/** An instance's name and id, for log lines. */
internal data class InstanceSummary(val name: String, val id: String)
