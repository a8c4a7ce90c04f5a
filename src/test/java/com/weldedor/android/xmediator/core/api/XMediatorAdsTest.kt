/*
 * Drives the public XMediatorAds facade end to end under Robolectric against the backend from
 * startBackendFor, covering interstitial, banner and native placements. setUp starts the SDK and
 * waits for an init result and five networks. Each test registers a Recorder, which appends
 * "event:placement" strings to the shared events list. Each test then waits with await, which
 * idles the main looper until a condition holds.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.native_.NativeLayout
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XMediatorAdsTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    /**
     * Ordered log of listener callbacks. Tests compare it as a whole, so any extra callback, such
     * as a click or a failed show, breaks the equality checks.
     */
    private val events = mutableListOf<String>()
    /**
     * The last impression data seen. The tests read it to check that the ad space passed to show
     * reaches the impression.
     */
    private var impression: ImpressionData? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        var result: InitResult? = null
        XMediatorAds.startWith(activity, "sample-app-key", InitSettings.Builder().build()) { result = it }
        // Waits for both the result and five networks in the initializer, so that each test starts
        // only after every network is listed.
        await { result != null && DebuggingSuiteContainer.initializer.value.networks.size == 5 }
        assertEquals(InitResult.Success, result)
    }

    @After
    fun tearDown() = backend.stop()

    /** The placement loads by itself again once its ad is dismissed. */
    @Test
    fun anInterstitialPlacementShowsAndReloadsAfterItsDismiss() {
        val interstitial = XMediatorAds.interstitial
        interstitial.addListener(Recorder())
        interstitial.load("sample-interstitial")
        await { "loaded:sample-interstitial" in events }
        assertTrue(interstitial.isReady("sample-interstitial"))

        interstitial.show("sample-interstitial", activity, "level-end")
        // Waiting for a second loaded event covers the reload that follows the dismiss. The first
        // loaded event came from the explicit load.
        await { events.count { it == "loaded:sample-interstitial" } == 2 }
        assertEquals(
            listOf("loaded", "showed", "impression", "dismissed", "loaded").map { "$it:sample-interstitial" },
            events,
        )
        assertEquals("level-end", impression!!.adSpace)
        assertTrue(interstitial.isReady())
        // The backend's records arrive asynchronously, so they are awaited rather than asserted
        // once.
        awaitBackendEvents("Impression", "Closed")
    }

    @Test
    fun aBannerPlacementLoads() {
        val banners = XMediatorAds.getBanner()
        banners.addListener(Recorder())
        banners.create("sample-banner", Banner.Size.Phone)
        banners.load("sample-banner")
        await { "loaded:sample-banner" in events }
        assertTrue(banners.isReady("sample-banner"))
    }

    /** A show asked for before the ad loaded renders it once it has. */
    @Test
    fun aNativeShowWaitsForItsPlacementsAd() {
        val natives = XMediatorAds.getNative()
        natives.addListener(Recorder())
        natives.load("sample-native")
        val container = FrameLayout(activity)
        val layout = NativeLayout.LayoutResource(android.R.layout.simple_list_item_2, mapOf(NativeComponent.TITLE_LABEL to android.R.id.text1))
        // show is called right after load, before any loaded event, so the native show has to wait
        // for its ad.
        natives.show("sample-native", container, NativeRenderConfiguration(layout), "feed")
        await { "impression:sample-native" in events }
        assertEquals(listOf("loaded", "showed", "impression").map { "$it:sample-native" }, events)
        assertEquals("feed", impression!!.adSpace)
        // One child in the container shows that the rendered native view was attached.
        assertEquals(1, container.childCount)
        awaitBackendEvents("Impression")
    }

    /**
     * Reads the event field of each JSON object the backend recorded and waits until all the given
     * names appear. The names may appear in any order, and extra events are allowed.
     */
    private fun awaitBackendEvents(vararg names: String) =
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(names.toList()) }

    /**
     * Passes the events list as state, so a timeout message shows what did arrive.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    /**
     * One recorder implements all three listener interfaces, so a single events list captures
     * every ad format.
     */
    private inner class Recorder : InterstitialAds.Listener, BannerAds.Listener, NativeAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {
            events += "loaded:$placementId"
        }

        override fun onShowed(placementId: String) {
            events += "showed:$placementId"
        }

        override fun onImpression(placementId: String, impressionData: ImpressionData) {
            impression = impressionData
            events += "impression:$placementId"
        }

        override fun onClicked(placementId: String) {
            events += "clicked:$placementId"
        }

        override fun onDismissed(placementId: String) {
            events += "dismissed:$placementId"
        }

        override fun onFailedToShow(placementId: String, showError: ShowError) {
            events += "failedToShow:$placementId:$showError"
        }
    }
}
