package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import android.app.Activity

/**
 * A testing tool: what the list shows and what a tap runs.
 */
data class Tool(
    val title: String,
    val description: String,
    val action: (Activity) -> Unit,
)
