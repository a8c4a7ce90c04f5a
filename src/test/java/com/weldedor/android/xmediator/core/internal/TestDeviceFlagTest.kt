package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.backend.BackendStandIn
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestDeviceFlagTest {

    /** A test initialize marks the device, so the event viewer keeps events before the suite is opened. */
    @Test
    fun aTestInitializeMakesTheEventViewerRecord() {
        val backend = BackendStandIn.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
        var initialized = false
        DebuggingSuiteContainer.initializer.value
            .initialize(activity, "sample-app-key", InitSettings.Builder().setTest(true).build(), { initialized = true }, {})
        val deadline = System.currentTimeMillis() + 5_000
        while (!initialized) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        backend.stop()

        val viewer = InMemoryEventViewerRepository()
        val save = SaveViewerEvent(
            SystemTimeSource(),
            viewer,
            DebuggingSuiteContainer.testDeviceStore.value,
            InMemoryDebuggingSuiteRepository("test"),
        )
        runBlocking {
            save.execute("event-id", "lifecycle-id", ViewerEvent.Type.LOADED, EventPayload("session", "placement", AdType.INTERSTITIAL))
            assertEquals(listOf("event-id"), viewer.getEvents().first().map { it.uuid })
        }
    }
}
