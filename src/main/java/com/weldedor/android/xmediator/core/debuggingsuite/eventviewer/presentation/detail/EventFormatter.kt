package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.ElapsedTimeProvider

/**
 * Turns events into the texts of the event viewer. timeProvider must be the clock that stamped
 * the events (the one SaveViewerEvent uses).
 */
class EventFormatter(private val timeProvider: ElapsedTimeProvider) {

    /**
     * For example "4s ago", "2m 5s ago" or "1h 3m ago"; a time ahead of the clock reads "0s ago".
     */
    fun formatElapsed(timeMillis: Long): String {
        val seconds = ((timeProvider.nowMillis - timeMillis) / 1000).coerceAtLeast(0)
        return when {
            seconds < 60 -> "${seconds}s ago"
            seconds < 3600 -> "${seconds / 60}m ${seconds % 60}s ago"
            else -> "${seconds / 3600}h ${seconds % 3600 / 60}m ago"
        }
    }

    /** For example "interstitial · Loaded". */
    fun formatSummary(event: ViewerEvent): String = "${event.adType.value} · ${event.type.label}"

    fun formatDetails(event: ViewerEvent): String = buildString {
        appendLine("${event.type.label} (${formatElapsed(event.timeMillis)})")
        appendLine("Ad type: ${event.adType.value}")
        appendLine("Session: ${event.sessionId}")
        appendLine("Lifecycle: ${event.lifecycleId}")
        appendLine("Event: ${event.uuid}")
        event.loadResult?.let { loadResult ->
            appendLine("Waterfall: ${loadResult.waterfallId} (${loadResult.origin})")
            loadResult.instanceResults.forEach { appendLine("  ${formatInstance(it)}") }
        }
        event.showDetails?.let { appendLine("Show: $it") }
    }

    private fun formatInstance(result: InstanceResult): String {
        val instance = "${result.instance.network} ${result.instance.name}"
        return when (result) {
            is InstanceResult.Success -> "$instance: filled, ecpm ${result.ecpm}"
            is InstanceResult.Failure -> "$instance: failed, ${result.error}"
            is InstanceResult.Unused -> "$instance: not used"
        }
    }
}
