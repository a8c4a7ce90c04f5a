/*
 * Runs interstitial, rewarded and app-open ads end to end against the backend started for each
 * test, after setUp initializes the sample app. A test creates an ad for a placement, attaches
 * Recorder, loads, waits for "loaded", shows on a new Activity and waits for "dismissed". Recorder
 * appends each callback's name to events and stores the latest load result, prebidding results and
 * impression for later assertions. Whole event sequences are compared, so an extra or reordered
 * callback fails the test. The placement id decides which network instance is expected to win, and
 * this is checked through the load result's instance id.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.SdkInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenAdsTest {
    private lateinit var backend: BackendStandIn
    /**
     * Callback names in arrival order; waits look for a single name, and assertions compare the
     * whole list.
     */
    private val events = mutableListOf<String>()
    /**
     * Set on both success and failure, so after a failed load it holds whatever load result the
     * callback passed, which may be null.
     */
    private var loadResult: LoadResult? = null
    private var impression: ImpressionData? = null
    private var prebidding: PrebiddingResults? = null

    @Before
    fun setUp() {
        val activity = activity()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun interstitialLoadsAndShowsTheYandexAd() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("loaded")
        // successResultOrNull is only non-null for a winning load, so the double !! turns a
        // missing winner into a test failure.
        assertEquals("yandex-interstitial-high", loadResult!!.successResultOrNull()!!.instance.id)
        assertTrue(ad.isReady())

        ad.show(activity(), "level-end")
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "dismissed"), events)
        assertEquals("level-end", impression!!.adSpace)
        // The impression carries the winning instance's ecpm, which must equal exactly 2.5f.
        assertEquals(2.5f, impression!!.ecpm)
        // Backend events arrive on their own schedule, so their names are polled until both are
        // present, in any order.
        awaitBackendEvents("Impression", "Closed")
    }

    @Test
    fun anInterstitialsImpressionAndCloseAreInTheSessionStatistics() {
        showInterstitial()
        // The session id is read from the same initializer that setUp used, so the report covers
        // the session in which the ad was just shown.
        val session = DebuggingSuiteContainer.initializer.value.sessionId!!
        val stats = DebuggingSuiteContainer.sessionStatsTracker.value
        // Polls the report until it counts one close; a null report reads as not yet, through the
        // safe call.
        await { runBlocking { stats.generateSessionReport(session) }?.interstitialCloses == 1 }
        assertEquals(1, runBlocking { stats.generateSessionReport(session) }!!.interstitialImpressions)
    }

    /**
     * With the backend stopped after a good init, a new initializer (a new process) starts the
     * stored networks and loads run the stored fallback config.
     */
    @Test
    fun withTheBackendDownAnInterstitialLoadsAndShowsFromTheFallbackConfig() {
        // With the backend stopped first, the new SdkInitializer can only start from what the init
        // in setUp stored.
        backend.stop()
        var networks = 0
        SdkInitializer().initialize(activity(), "sample-app-key", InitSettings.Builder().build(), {}, { networks++ })
        // Counts calls to the per-network callback; five reports mark the start from stored
        // configuration as done before any ad loads.
        await { networks == 5 }
        showInterstitial()
    }

    @Test
    fun anUnknownPlacementFailsWithTheBackendsAnswer() {
        val ad = Rewarded.create("no-such-rewarded")
        ad.listener = Recorder()
        ad.load()
        await { events.any { it.startsWith("failedToLoad") } }
        // Passing the last event as the message makes a failure show what actually arrived; only
        // the prefix of RequestFailed with code 404 is checked.
        assertTrue(events.last(), events.last().startsWith("failedToLoad:RequestFailed(code=404"))
    }

    @Test
    fun rewardedEarnsItsReward() {
        val ad = Rewarded.create("sample-rewarded")
        ad.listener = Recorder()
        ad.load()
        awaitEvent("loaded")
        assertEquals("yandex-rewarded", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "reward", "dismissed"), events)
    }

    @Test
    fun googleAdMobServesAnInterstitial() {
        val ad = Interstitial.create("sample-interstitial-google")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("loaded")
        assertEquals("google-admob-interstitial", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "dismissed"), events)
    }

    @Test
    fun googleAdManagerServesARewardedAd() {
        val ad = Rewarded.create("sample-rewarded-google")
        ad.listener = Recorder()
        ad.load()
        awaitEvent("loaded")
        assertEquals("google-ad-manager-rewarded", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "reward", "dismissed"), events)
    }

    @Test
    fun googleAdMobServesAnAppOpenAd() {
        val ad = AppOpen.create("sample-app-open")
        ad.listener = Recorder()
        ad.load()
        awaitEvent("loaded")
        assertEquals("google-admob-app-open", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "dismissed"), events)
    }

    /** The Google bid, priced by its loaded ad, outbids the waterfall's Yandex instance and is shown. */
    @Test
    fun aGoogleClientBidWinsAndIsShown() {
        val ad = Interstitial.create("sample-interstitial-bidding")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("loaded")
        // single throws unless exactly one successful prebid came from the "google" bidder, so a
        // missing or duplicated bid fails the test here.
        val bid = prebidding!!.results.filterIsInstance<PrebidResult.SuccessResult>().single { it.bidderName == "google" }
        assertEquals("google-admob-interstitial-bid", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "dismissed"), events)
        // The impression ecpm has to equal the bid price, which ties the shown ad to the winning
        // bid rather than to the waterfall instance.
        assertEquals(bid.bidEcpm, impression!!.ecpm)
    }

    @Test
    fun facebookServesARewardedAd() = showsRewarded("sample-rewarded-facebook", "facebook-rewarded")

    @Test
    fun vungleServesARewardedAd() = showsRewarded("sample-rewarded-vungle", "vungle-rewarded")

    /** The Google rewarded bid outbids the Yandex instance under it. */
    @Test
    fun aGoogleRewardedBidWinsAndIsShown() = showsRewarded("sample-rewarded-bidding", "google-admob-rewarded-bid")

    @Test
    fun showBeforeLoadFailsToShow() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.show(activity())
        // Showing without a load fails synchronously, so no wait is needed and this is the only
        // event recorded.
        assertEquals(listOf("failedToShow:${ShowError.NotRequested}"), events)
    }

    @Test
    fun aWaterfallWhereEveryInstanceFailsGivesEachError() {
        val ad = Interstitial.create("sample-interstitial-no-fill")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("failedToLoad:${LoadError.NoFill}")
        // The cast assumes every instance result is a failure; a success in the list would throw
        // and fail the test.
        val errors = loadResult!!.instanceResults.map { (it as InstanceResult.Failure).instance.id to it.error }
        // The list is ordered, so the order in which instances report is checked along with each
        // instance's error.
        assertEquals(
            listOf(
                "yandex-no-fill-empty-unit" to InstanceError.RequestFailed(2, null),
                "yandex-no-fill-no-unit" to InstanceError.InvalidConfiguration,
                "google-no-fill-empty-unit" to InstanceError.RequestFailed(1, null),
            ),
            errors,
        )
    }

    /**
     * Used by the session-statistics and fallback tests: one full load, show and dismiss of the
     * sample interstitial.
     */
    private fun showInterstitial() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("loaded")
        ad.show(activity())
        awaitEvent("dismissed")
    }

    /** The placement's rewarded ad loads from [instanceId], is shown and rewards. */
    private fun showsRewarded(placementId: String, instanceId: String) {
        val ad = Rewarded.create(placementId)
        ad.listener = Recorder()
        ad.load()
        awaitEvent("loaded")
        assertEquals(instanceId, loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "reward", "dismissed"), events)
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun awaitEvent(event: String) = await { event in events }

    /**
     * Matches on each event's "event" field only; containsAll ignores both order and duplicates.
     */
    private fun awaitBackendEvents(vararg names: String) =
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(names.toList()) }

    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    /**
     * One class implements all three listener interfaces, so every fullscreen test records into
     * the same events list under the same names.
     */
    private inner class Recorder : Interstitial.Listener, Rewarded.Listener, AppOpen.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            this@FullscreenAdsTest.loadResult = loadResult
            events += "loaded"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            this@FullscreenAdsTest.loadResult = loadResult
            events += "failedToLoad:$loadError"
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            prebidding = result
            // Every expected sequence starts with this entry, so it has to arrive before onLoaded.
            events += "prebidding"
        }

        override fun onShowed() {
            events += "showed"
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

        // Only the rewarded tests expect this entry, between "impression" and "dismissed".
        override fun onEarnedReward() {
            events += "reward"
        }
    }
}
