package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A timer: its job runs periodicTicker in scope, which every interval ms counts a tick and calls
 * onTick.
 */
class UpdateTimer(
    val scope: CoroutineScope,
    val contextProvider: CoroutineContextProvider,
) {
    var interval: Long = 0
    var ticks: Long = 0
    var onTick: (() -> Unit)? = null
    var job: Job? = null
}
