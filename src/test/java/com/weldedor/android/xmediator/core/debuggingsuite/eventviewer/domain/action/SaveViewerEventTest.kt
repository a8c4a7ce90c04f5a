/*
 * Checks that ad lifecycle events reach the debugging suite's event viewer, and when
 * SaveViewerEvent keeps them. The first two tests load ads from the backend after setUp marks the
 * suite opened. They then poll the shared in-memory viewer repository for events carrying the ad's
 * lifecycle id. The third test calls SaveViewerEvent directly with its own repositories and a test
 * device store whose flag it flips between calls.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryDebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.SystemTimeSource
import com.weldedor.android.xmediator.core.internal.TestDeviceState
import com.weldedor.android.xmediator.core.internal.TestDeviceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveViewerEventTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    /**
     * Load results in arrival order. The lifecycle id of the single result ties viewer events to
     * this ad.
     */
    private val loaded = mutableListOf<LoadResult>()
    /**
     * Set by onDismissed. The interstitial test waits on it before checking for the dismissed
     * event.
     */
    private var dismissed = false

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
        // Off a test device, SaveViewerEvent drops events until the suite is opened, as the third
        // test shows. Marking the suite opened here lets the real ad events through.
        DebuggingSuiteContainer.debuggingSuiteRepository.value.setDebuggingSuiteOpened()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anInterstitialsLifecycleReachesTheEventViewer() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.load()
        await { loaded.isNotEmpty() }
        ad.show(activity)
        await { dismissed }

        // containsAll lets other events of the same lifecycle, such as an impression, appear
        // without failing the wait.
        awaitViewerEvents(loaded.single().lifecycleId, ViewerEvent.Type.LOADED, ViewerEvent.Type.SHOWED, ViewerEvent.Type.DISMISSED)
    }

    @Test
    fun aBannersLoadReachesTheEventViewer() {
        val banner = Banner.create("sample-banner", Banner.Size.Phone)
        banner.setListener(Recorder())
        banner.load()
        await { loaded.isNotEmpty() }

        awaitViewerEvents(loaded.single().lifecycleId, ViewerEvent.Type.LOADED)
        banner.destroy()
    }

    /** Off a test device, nothing is kept until the suite has been opened. */
    @Test
    fun eventsAreKeptOnlyOnceTheSuiteWasOpenedOrOnATestDevice() = runBlocking {
        val repository = InMemoryEventViewerRepository()
        val suite = InMemoryDebuggingSuiteRepository("1")
        // A TestDeviceStore whose answer follows the last state set, so the test can switch the
        // test device status between saves.
        val testDevice = object : TestDeviceStore {
            var flagged = false

            override suspend fun setTestDevice(state: TestDeviceState) {
                flagged = state.isTestDevice
            }

            override suspend fun isTestDevice() = flagged
        }
        // SystemTimeSource gives real timestamps. The assertion checks only the uuids.
        val save = SaveViewerEvent(SystemTimeSource(), repository, testDevice, suite)
        val payload = EventPayload("s", "p", AdType.INTERSTITIAL)

        // e1 is dropped because the device is not a test device and the suite has not been opened.
        save.execute("e1", "l", ViewerEvent.Type.LOADED, payload)
        testDevice.setTestDevice(TestDeviceState(true))
        // e2 is kept because the device is now flagged as a test device.
        save.execute("e2", "l", ViewerEvent.Type.SHOWED, payload)
        testDevice.setTestDevice(TestDeviceState(false))
        suite.setDebuggingSuiteOpened()
        // e3 is kept because the suite has been opened, even though the device flag is off again.
        save.execute("e3", "l", ViewerEvent.Type.DISMISSED, payload)

        // Only the first value of the repository's events flow is read. It holds e2 and e3 in the
        // order they were saved.
        assertEquals(listOf("e2", "e3"), repository.getEvents().first().map { it.uuid })
    }

    /**
     * Polls the events currently in the shared viewer repository and keeps those of the given
     * lifecycle. It waits until every requested type is among them, in any order.
     */
    private fun awaitViewerEvents(lifecycleId: String, vararg types: ViewerEvent.Type) = await {
        val events = runBlocking { DebuggingSuiteContainer.inMemoryEventViewerRepository.value.getEvents().first() }
        events.filter { it.lifecycleId == lifecycleId }.map { it.type }.containsAll(types.toList())
    }

    private fun await(condition: () -> Boolean) = awaitMainLooper(condition = condition)

    /**
     * Implements both listener interfaces, so one recorder serves the interstitial and banner
     * tests. Only onLoaded and onDismissed store anything.
     */
    private inner class Recorder : Interstitial.Listener, Banner.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            loaded += loadResult
        }

        override fun onDismissed() {
            dismissed = true
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

        override fun onPrebiddingFinished(result: PrebiddingResults) {}

        override fun onShowed() {}

        override fun onImpression(impressionData: ImpressionData) {}

        override fun onNetworkImpression(loadResult: LoadResult) {}

        override fun onClicked() {}

        override fun onFailedToShow(showError: ShowError) {}
    }
}
