package com.weldedor.android.xmediator.unityproxy.banner

import android.app.Activity
import android.os.Looper
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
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
class BannerAdsProxyTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        XMediatorAds.startWith(activity, "sample-app-key", InitSettings.Builder().build()) {}
        // The startWith callback is empty, so readiness is judged by the initializer's network
        // count instead.
        await { DebuggingSuiteContainer.initializer.value.networks.size == 5 }
    }

    @After
    fun tearDown() = backend.stop()

    /** A game's top and bottom banner placements, both shown: neither moves the other, and each loads once. */
    @Test
    fun twoBannersShownAtOnceLetTheMainLooperIdle() {
        BannerAdsProxy.addListener(UnityRecorder())
        BannerAdsProxy.create(activity, "sample-banner-top", 0, 0)
        BannerAdsProxy.create(activity, "sample-banner", 0, 1)
        BannerAdsProxy.load("sample-banner-top")
        BannerAdsProxy.load("sample-banner")
        BannerAdsProxy.show("sample-banner-top")
        BannerAdsProxy.show("sample-banner")
        // Impressions for both placements show that both banners were shown before the idle check.
        await { events.containsAll(listOf("impression:sample-banner-top", "impression:sample-banner")) }

        // If work kept being posted to the main looper, this wait would hit the 5 second deadline
        // and fail.
        await { shadowOf(Looper.getMainLooper()).isIdle }
        // Counts loaded events per placement: [1, 1] means neither banner loaded again after being
        // shown.
        assertEquals(listOf(1, 1), listOf("sample-banner-top", "sample-banner").map { events.count { e -> e == "loaded:$it" } })
    }

    /** Runs the main looper a task at a time, so that a looper which never idles fails at the deadline. */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            // When the looper is idle it sleeps 5 ms so other threads can post work. Otherwise it
            // runs exactly one task, so the condition is checked again after every main-looper
            // task.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    /**
     * This is an inner class so that it appends to this test's events list. Each callback writes
     * its kind, a colon and the placement id.
     */
    private inner class UnityRecorder : UnityBannerAdsListener {
        override fun onClicked(placementId: String) {
            events += "clicked:$placementId"
        }

        override fun onImpression(placementId: String, impressionData: ImpressionDataDto) {
            events += "impression:$placementId"
        }

        override fun onLoaded(placementId: String, loadResult: LoadResultDto) {
            events += "loaded:$placementId"
        }
    }
}
