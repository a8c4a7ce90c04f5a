/*
 * Refreshes the snapshot repository on a fixed interval while started. start installs a tick
 * callback on the shared UpdateTimer and, from the main context, launches periodicTicker in the
 * background only if the timer has no job. Each tick launches a refresh on the main context. stop
 * clears the callback and cancels and nulls the job, so a later start can relaunch it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SnapshotUpdater(
    private val snapshotRepository: SnapshotRepository,
    private val scope: CoroutineScope,
    private val visibilityMonitor: AppVisibilityMonitor,
    private val updateTimer: UpdateTimer,
    private val contextProvider: CoroutineContextProvider,
) {
    var snapshotJob: Job? = null

    /**
     * 10 seconds, which is 10000 ms when handed to the timer.
     */
    private var interval: Duration = 10.toDuration(DurationUnit.SECONDS)

    fun start() {
        XMediatorLogger.debug(Category.snapshotLogTag) { "Starting snapshot updater" }

        // The callback is set even when a job is already running, and the ticker reads onTick on
        // each tick, so a running timer picks it up.
        updateTimer.onTick = { onTick() }

        scope.launch(contextProvider.mainContext.value) {
            val intervalMs = interval.inWholeMilliseconds
            // The timer is only started when it is not already running
            if (updateTimer.job == null) {
                updateTimer.interval = intervalMs
                updateTimer.job = updateTimer.scope.launch(updateTimer.contextProvider.backgroundContext.value) {
                    periodicTicker(updateTimer)
                }
            }
        }
    }

    fun stop() {
        XMediatorLogger.debug(Category.snapshotLogTag) { "Stopping snapshot updater" }

        updateTimer.onTick = null
        updateTimer.job?.cancel()
        updateTimer.job = null
    }

    private fun onTick() {
        scope.launch(contextProvider.mainContext.value) {
            snapshotRepository.refresh()
        }
    }

}
