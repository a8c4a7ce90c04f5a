package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

/**
 * One row of the event viewer. elapsed is read again on every tick, so the row's age stays
 * current while the row is shown.
 */
data class ViewerEventUI(
    val placementId: String,
    val title: String,
    val description: String,
    val elapsed: () -> String,
)
