/*
 * Robolectric test of the Unity banner proxy with two live banners. setUp builds an activity,
 * starts a backend for it and initializes the sample app, passing in this class's own await. The
 * test creates a top and a bottom banner on the same placement and loads both. It then waits for
 * both impressions, requires the main looper to drain, and checks that each banner loaded exactly
 * once. Every Recorder callback is appended to one shared list as "<name>.<callback>", so the
 * checks can tell the two banners apart.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.os.Looper
import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InstanceResultDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    /**
     * Copy-on-write, so callbacks can append from other threads while await iterates the list on
     * the test thread, with no locking.
     */
    private val calls = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        // Given this class's await, so any waiting during initialization also drives the main
        // looper one task at a time.
        initializeSampleApp(activity, ::await)
    }

    /**
     * Runs after every test, including one that failed.
     */
    @After
    fun tearDown() = backend.stop()

    /** A game's top and bottom banner: each stays in place above the game's views, and each loads once. */
    @Test
    fun twoBannersShownAtOnceLetTheMainLooperIdle() {
        val top = Banner()
        val bottom = Banner()
        // Same placement and size for both banners; only the position and the recorder's name
        // differ.
        top.create(activity, "sample-banner", Banner.SIZE_PHONE, Banner.POSITION_TOP, Recorder("top"))
        bottom.create(activity, "sample-banner", Banner.SIZE_PHONE, Banner.POSITION_BOTTOM, Recorder("bottom"))
        top.load(null)
        bottom.load(null)
        // containsAll passes only once both names are present, whichever banner gets there first.
        await { calls.containsAll(listOf("top.onImpression", "bottom.onImpression")) }

        // After the impressions, the main looper must reach idle. If tasks keep being posted,
        // await's deadline fails the test and reports the calls recorded so far.
        await { shadowOf(Looper.getMainLooper()).isIdle }
        // Counts "top.onLoaded" and "bottom.onLoaded" separately; a second load of the top banner,
        // for example, gives [2, 1] and fails.
        assertEquals(listOf(1, 1), listOf("top", "bottom").map { calls.count { c -> c == "$it.onLoaded" } })
    }

    /** Runs the main looper a task at a time, so that a looper which never idles fails at the deadline. */
    private fun await(condition: () -> Boolean) {
        // A wall-clock deadline of 5 s from the first call, independent of the looper's own clock.
        val deadline = System.currentTimeMillis() + 5_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; calls: $calls" }
            // runOneTask runs a single queued main-looper task; when the queue is empty, the
            // thread sleeps 5 ms so work on other threads can progress before the condition is
            // checked again.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    /**
     * An inner class, so it can append to the test's calls list.
     */
    private inner class Recorder(private val name: String) : UnityBannerListener {
        private fun record(call: String) {
            // For example, Recorder("top") records its impression as "top.onImpression".
            calls += "$name.$call"
        }

        override fun onClicked() = record("onClicked")
        override fun onDismissed() = record("onDismissed")
        override fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?) = record("onFailedToLoad")
        override fun onFailedToShow(showError: ShowErrorDto) = record("onFailedToShow")
        override fun onImpression(impressionData: ImpressionDataDto) = record("onImpression")
        override fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>) = record("onLoaded")
        override fun onNetworkImpression(instances: Array<InstanceResultDto>, extras: Map<String, Any>) =
            record("onNetworkImpression")
        override fun onPrebiddingFinished(results: Array<PrebidResultDto>) = record("onPrebiddingFinished")
        override fun onShowed() = record("onShowed")
    }
}
