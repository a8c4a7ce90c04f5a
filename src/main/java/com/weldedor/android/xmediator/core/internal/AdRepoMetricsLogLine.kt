/*
 * A value holder pairing a log category and level with a message text.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

data class AdRepoMetricsLogLine(
    val category: Category,
    val level: Level,
    val message: String
)
