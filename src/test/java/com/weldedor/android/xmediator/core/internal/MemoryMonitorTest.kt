/*
 * Checks MemoryMonitor in two ways. The first test runs the whole SDK against a backend and loads
 * an interstitial. It then starts a second monitor, wired like the container's but sampling every
 * 50 ms on an IO scope, and waits for a MEMORY_SAMPLE event with a heap snapshot and device
 * fields. The second test gives a monitor an in-memory EventsApi. It checks that samples carry the
 * app's own memory figures only after a critical trim signal.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class MemoryMonitorTest {

    @Test
    fun aMemorySampleReachesTheBackendWhileAnAdIsLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backend = startBackendFor(activity)
        var initialized = false
        // Uses the container's initializer directly; only the first callback sets the flag, and
        // the second does nothing.
        DebuggingSuiteContainer.initializer.value
            .initialize(activity, "sample-app-key", InitSettings.Builder().build(), { initialized = true }, {})
        await { initialized }
        var loaded = false
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(object : NoOpListener() {
            override fun onLoaded(loadResult: LoadResult) {
                loaded = true
            }
        })
        ad.load()
        // The sample is meant to be taken while an ad is loaded, so the test waits for onLoaded
        // before starting the monitor.
        await { loaded }

        // The container's monitor samples once a minute; this one, made the same way, every 50 ms.
        val monitor = MemoryMonitor(
            activity.application,
            DebuggingSuiteContainer.metricsRegistry.value,
            EventReporter { DebuggingSuiteContainer.eventsApi.value },
            samplingIntervalMillis = 50,
        )
        // The loop runs on IO until the scope is cancelled. It is cancelled before ad.destroy and
        // backend.stop so it stops sending before the backend goes away.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { memorySamplingLoop(monitor) }
        await { backend.events.any { it.asJsonObject["event"].asString == "MEMORY_SAMPLE" } }
        scope.cancel()
        ad.destroy()
        backend.stop()

        val sample = backend.events.first { it.asJsonObject["event"].asString == "MEMORY_SAMPLE" }.asJsonObject
        assertTrue(sample["snapshot"].asJsonObject.has("heap_used"))
        assertTrue(listOf("hardware_model", "lifecycle_status", "memory_total").all { sample.has(it) })
    }

    @Test
    fun aCriticalTrimSignalAddsTheAppsOwnMemoryToTheSamples() {
        val application = RuntimeEnvironment.getApplication() as Application
        val sent = CopyOnWriteArrayList<Map<String, Any?>>()
        // Records every event it is sent and always answers success, so the test can count sends
        // and inspect each map.
        val api = object : EventsApi {
            override suspend fun send(event: Map<String, Any?>): Response<Unit> = Response.success(Unit).also { sent += event }
        }
        // No sampling interval is given and no loop is started; each sample comes from an explicit
        // track call.
        val monitor = MemoryMonitor(application, MetricsRegistry(), EventReporter { api })

        monitor.track("MEMORY_SAMPLE", emptyMap())
        // Waiting after each call guarantees the first sample is sent before the trim signal
        // arrives.
        await { sent.size == 1 }
        // Application.onTrimMemory passes the level to registered component callbacks, which is
        // how the monitor sees the critical signal.
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        monitor.track("MEMORY_SAMPLE", emptyMap())
        await { sent.size == 2 }

        assertFalse("memory_app_usage" in sent[0])
        assertTrue(listOf("memory_app_usage", "memory_app_max", "hardware_board").all { it in sent[1] })
    }

    private fun await(condition: () -> Boolean) = awaitMainLooper(condition = condition)

    /**
     * Open with empty bodies, so a test overrides only the callback it needs.
     */
    private open class NoOpListener : Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) {}

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

        override fun onPrebiddingFinished(result: PrebiddingResults) {}

        override fun onShowed() {}

        override fun onImpression(impressionData: ImpressionData) {}

        override fun onClicked() {}

        override fun onDismissed() {}

        override fun onFailedToShow(showError: ShowError) {}
    }
}
