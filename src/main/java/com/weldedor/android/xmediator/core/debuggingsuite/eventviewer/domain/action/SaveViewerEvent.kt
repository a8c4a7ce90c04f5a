/*
 * Records an ad event for the debugging suite's event viewer, but only when the event viewer
 * toggle is on and either the suite has been opened or the device is a test device. The event
 * takes its time from the elapsed-time provider and its session, placement, ad type, load result
 * and show details from the payload, then goes to the event viewer repository.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.ElapsedTimeProvider
import com.weldedor.android.xmediator.core.internal.TestDeviceStore

class SaveViewerEvent(
    private val timeProvider: ElapsedTimeProvider,
    private val eventViewerRepository: EventViewerRepository,
    private val testDeviceStore: TestDeviceStore,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
) {
    suspend fun execute(
        uuid: String,
        lifecycleId: String,
        type: ViewerEvent.Type,
        payload: EventPayload,
    ) {
        if (!XMediatorToggles.isDebuggingSuiteEventViewerEnabled) return
        // Saving is skipped only when both checks fail, so a test device stores events even if the
        // suite was never opened.
        if (!debuggingSuiteRepository.wasDebuggingSuiteOpened() &&
            !testDeviceStore.isTestDevice()
        ) {
            return
        }
        val event = ViewerEvent(
            timeProvider.getNowMillis(),
            payload.sessionId,
            payload.placementId,
            uuid,
            lifecycleId,
            type,
            payload.adType,
            payload.loadResult,
            payload.showDetails,
        )
        // Suspends until the repository has stored the event, so callers run this from a
        // coroutine.
        eventViewerRepository.saveEvent(event)
    }
}
