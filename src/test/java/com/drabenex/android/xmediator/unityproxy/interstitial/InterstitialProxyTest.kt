/*
 * Robolectric tests of InterstitialProxy, the id-based entry point that Unity calls. setUp only
 * builds an activity and starts a backend for it. The first test initializes the sample app, then
 * loads and shows an ad, and checks both the order of the callbacks and the thread they ran on.
 * The second test never initializes; it checks that a destroyed id and an id that was never
 * created both get false answers, no queued main-looper work and no callbacks. Each Recorder
 * callback is stored together with the thread that ran it.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import android.os.Looper
import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialProxyTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    /**
     * Pairs of callback name and calling thread. Appends may come from the background executor
     * while await reads on the test thread, hence the copy-on-write list.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, Thread>>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun resultsReachUnityOnTheBackgroundExecutorInOrder() {
        // Initialized here rather than in setUp, so the other test runs without it.
        initializeSampleApp(activity, ::await)

        // create returns the id that every later call must pass; the two false flags are passed as
        // given.
        val id = InterstitialProxy.create(activity, "sample-interstitial", false, false, Recorder())
        InterstitialProxy.load(id, null)
        await { calls.any { it.first == "onLoaded" } }
        // Shown only once onLoaded has been recorded; the next await ends on onDismissed.
        InterstitialProxy.show(id, activity)
        await { calls.any { it.first == "onDismissed" } }

        var background: Thread? = null
        // Finds the executor's thread by running a probe task on it; await loops until the task
        // has stored its thread.
        BackgroundThreadExecutor.execute { background = Thread.currentThread() }
        await { background != null }
        // The exact order is required: prebidding results, load, show, impression, dismiss. No
        // click happens, so onClicked must not appear.
        assertEquals(
            listOf("onPrebiddingFinished", "onLoaded", "onShowed", "onImpression", "onDismissed"),
            calls.map { it.first },
        )
        // The set has a single element only if every recorded callback ran on the same thread as
        // the probe task.
        assertEquals(setOf(background), calls.map { it.second }.toSet())
    }

    @Test
    fun anUnknownOrDestroyedIdIsIgnored() {
        // The main looper is never run before these queries, so create's queued work is still
        // pending when they are asked.
        val id = InterstitialProxy.create(activity, "sample-interstitial", false, false, Recorder())
        // Asked before the queued creation has run, the queries answer false too.
        assertFalse(InterstitialProxy.isReady(id) || InterstitialProxy.isAdSpaceCapped(id, "level-end"))
        InterstitialProxy.destroy(id)
        // idle runs every queued main-looper task, the creation and the destroy among them.
        shadowOf(Looper.getMainLooper()).idle()

        // The destroyed id and an id that was never created must behave alike: isReady is false,
        // and show and destroy do nothing.
        for (unknown in listOf(id, "unknown-id")) {
            assertFalse(InterstitialProxy.isReady(unknown))
            InterstitialProxy.show(unknown, activity)
            InterstitialProxy.destroy(unknown)
        }
        // Nothing was queued for the main thread, and Unity heard nothing.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        // Not even onFailedToShow is reported for the two show calls.
        assertTrue(calls.isEmpty())
    }

    /**
     * Uses the shared awaitMainLooper, passing a lambda that renders the calls recorded so far.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper({ "calls: $calls" }, condition = condition)

    private inner class Recorder : UnityInterstitialListener {
        private fun record(name: String) {
            calls += name to Thread.currentThread()
        }

        override fun onClicked() = record("onClicked")
        override fun onDismissed() = record("onDismissed")
        override fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?) = record("onFailedToLoad")
        override fun onFailedToShow(showError: ShowErrorDto) = record("onFailedToShow")
        override fun onImpression(impressionData: ImpressionDataDto) = record("onImpression")
        override fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>) = record("onLoaded")
        override fun onPrebiddingFinished(results: Array<PrebidResultDto>) = record("onPrebiddingFinished")
        override fun onShowed() = record("onShowed")
    }
}
