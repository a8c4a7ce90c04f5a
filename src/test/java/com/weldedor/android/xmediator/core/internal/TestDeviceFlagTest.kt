/*
 * Runs a real initialize with the test flag against a backend started for the activity. It then
 * builds a SaveViewerEvent over a fresh in-memory viewer repository and the container's
 * test-device store, and expects the saved event to be recorded. The container's testDeviceStore
 * is the only collaborator shared by the two halves; the time source and both repositories are
 * created new here.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryDebuggingSuiteRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestDeviceFlagTest {

    /** A test initialize marks the device, so the event viewer keeps events before the suite is opened. */
    @Test
    fun aTestInitializeMakesTheEventViewerRecord() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backend = startBackendFor(activity)
        var initialized = false
        DebuggingSuiteContainer.initializer.value
            .initialize(activity, "sample-app-key", InitSettings.Builder().setTest(true).build(), { initialized = true }, {})
        // A failed initialize calls the empty failure callback and never sets initialized, so the
        // test cannot pass along that path.
        awaitMainLooper { initialized }
        // The backend is stopped as soon as initialize has finished, so the save below runs with
        // no backend.
        backend.stop()

        val viewer = InMemoryEventViewerRepository()
        val save = SaveViewerEvent(
            SystemTimeSource(),
            viewer,
            DebuggingSuiteContainer.testDeviceStore.value,
            InMemoryDebuggingSuiteRepository("test"),
        )
        // first() takes one emission of the events flow, and the assertion expects it to hold
        // exactly the one id just saved.
        runBlocking {
            save.execute("event-id", "lifecycle-id", ViewerEvent.Type.LOADED, EventPayload("session", "placement", AdType.INTERSTITIAL))
            assertEquals(listOf("event-id"), viewer.getEvents().first().map { it.uuid })
        }
    }
}
