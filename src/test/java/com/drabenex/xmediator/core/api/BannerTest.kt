/*
 * Robolectric tests of the core Banner API, run against a backend started for the activity, with
 * the sample app initialized in setUp. The tests cover a banner that loads, shows, reports a click
 * and refreshes; a bid instance winning on a bidding placement; and a placement whose only
 * instance fails. Recorder turns each Banner.Listener callback into a short string in events, and
 * keeps the last LoadResult and ImpressionData for field checks. adView reaches into the banner's
 * view tree to get the ad network's view.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import com.yandex.mobile.ads.banner.BannerAdView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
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
     * Entries such as "failedToLoad:<error>" carry the error inside the string, so an order check
     * also checks which kind of failure occurred.
     */
    private val events = mutableListOf<String>()
    /**
     * Set by both onLoaded and onFailedToLoad; a failed load reported with no result sets it back
     * to null.
     */
    private var loadResult: LoadResult? = null
    private var impression: ImpressionData? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
    }

    @After
    fun tearDown() = backend.stop()

    /** sample-banner refreshes every 30 s: the looper's clock is moved on by that much. */
    @Test
    fun bannerLoadsShowsItsAdAndRefreshes() {
        val banner = Banner.create("sample-banner", Banner.Size.Phone)
        banner.setListener(Recorder())
        // Attached with wrap-content params (-2) before load, so the ad has a place in the
        // activity's layout.
        activity.addContentView(banner.view, FrameLayout.LayoutParams(-2, -2))
        // This ad space must come back as the impression's adSpace.
        banner.setAdSpace("main-menu")
        banner.load()
        await { "impression" in events }
        // successResultOrNull picks the instance that loaded; on sample-banner it must be
        // "yandex-banner".
        assertEquals("yandex-banner", loadResult!!.successResultOrNull()!!.instance.id)
        assertTrue(banner.isReady)
        assertEquals("main-menu", impression!!.adSpace)
        // Kept so it can be compared with the ad view left after the refresh.
        val first = adView(banner)
        first.click()
        // The exact sequence is required, so an extra or reordered callback fails; "showed" is not
        // among the expected entries.
        assertEquals(listOf("prebidding", "loaded", "networkImpression", "impression", "clicked"), events)
        // The backend must also have received "Impression" and "Click" events, matched by each
        // event's "event" field.
        awaitBackendEvents("Impression", "Click")

        // Cleared so the next check sees only the refresh's callbacks.
        events.clear()
        // Advances the main looper's clock by 30 s and runs every task that becomes due, the
        // refresh among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        await { "impression" in events }
        assertEquals(listOf("prebidding", "loaded", "networkImpression", "impression"), events)
        // The refresh must put a new ad view into the slot rather than reuse the first one.
        assertNotSame(first, adView(banner))
        banner.destroy()
    }

    /** The Google banner bid outbids the Yandex instance under it and is placed. */
    @Test
    fun aGoogleBannerBidWinsAndIsShown() {
        val banner = Banner.create("sample-banner-bidding", Banner.Size.Phone)
        banner.setListener(Recorder())
        activity.addContentView(banner.view, FrameLayout.LayoutParams(-2, -2))
        banner.load()
        await { "impression" in events }
        // On the bidding placement, the bid instance must be the one that loaded, and the
        // impression must name its network.
        assertEquals("google-admob-banner-bid", loadResult!!.successResultOrNull()!!.instance.id)
        assertEquals("google", impression!!.adNetwork)
        banner.destroy()
    }

    @Test
    fun aBannerWhoseInstancesAllFailFailsToLoad() {
        // Never attached to the activity; the failing load is checked through the listener alone.
        val banner = Banner.create("sample-banner-no-fill", Banner.Size.Phone)
        banner.setListener(Recorder())
        banner.load()
        await { events.any { it.startsWith("failedToLoad") } }
        // The failure must be the last event, and it must carry LoadError.NoFill.
        assertEquals("failedToLoad:${LoadError.NoFill}", events.last())
        // Even a failed load reports a LoadResult, listing the one instance that was tried.
        assertEquals(listOf("yandex-banner-no-fill"), loadResult!!.instanceResults.map { it.instance.id })
        assertFalse(banner.isReady)
    }

    /** The ad's view: inside the banner's root, in its sized slot. */
    private fun adView(banner: Banner): BannerAdView =
        ((banner.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as BannerAdView

    private fun awaitBackendEvents(vararg names: String) =
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(names.toList()) }

    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    private inner class Recorder : Banner.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            // Qualified with this@BannerTest because the parameter named loadResult shadows the
            // field.
            this@BannerTest.loadResult = loadResult
            events += "loaded"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            this@BannerTest.loadResult = loadResult
            events += "failedToLoad:$loadError"
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            events += "prebidding"
        }

        override fun onShowed() {
            events += "showed"
        }

        override fun onNetworkImpression(loadResult: LoadResult) {
            events += "networkImpression"
        }

        override fun onImpression(impressionData: ImpressionData) {
            impression = impressionData
            events += "impression"
        }

        override fun onClicked() {
            events += "clicked"
        }

        override fun onDismissed() {
            events += "dismissed"
        }

        override fun onFailedToShow(showError: ShowError) {
            events += "failedToShow:$showError"
        }
    }
}
