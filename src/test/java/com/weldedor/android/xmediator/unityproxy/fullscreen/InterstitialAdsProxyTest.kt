package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAdsProxyTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        XMediatorAds.startWith(activity, "sample-app-key", InitSettings.Builder().build()) {}
        await { DebuggingSuiteContainer.initializer.value.networks.size == 5 }
    }

    @After
    fun tearDown() = backend.stop()

    /** Unity's listener hears each placement event, with its DTOs, on the background executor. */
    @Test
    fun unityLoadsAndShowsAnInterstitialPlacement() {
        val placementId = "sample-interstitial-google"
        InterstitialAdsProxy.addListener(UnityRecorder())
        InterstitialAdsProxy.load(placementId)
        // The suffix comes from the load result's single Success instance, so this also requires
        // google-admob-interstitial to be the instance that loaded.
        await { "loaded:$placementId:google-admob-interstitial" in events }
        // isReady is read only after the loaded callback has been recorded.
        assertTrue(InterstitialAdsProxy.isReady(placementId))

        InterstitialAdsProxy.show(placementId, activity)
        await { "dismissed:$placementId" in events }
        // take(4) ignores later entries, such as the next load awaited below. The order is strict:
        // loaded, showed, impression, dismissed.
        assertEquals(
            listOf("loaded:$placementId:google-admob-interstitial", "showed:$placementId", "impression:$placementId:interstitial", "dismissed:$placementId"),
            events.take(4),
        )
        // The placement's next ad loads (nothing of the test is left in flight).
        await { events.count { it.startsWith("loaded:") } == 2 }
        // Each backend event is a JSON object whose "event" field names it. containsAll ignores
        // order and any other events the backend received.
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(listOf("Impression", "Closed")) }
    }

    /**
     * The first argument builds a string with the events recorded so far, for the shared helper to
     * use when a wait does not succeed.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    private inner class UnityRecorder : UnityFullScreenListener {
        override fun onLoaded(placementId: String, loadResult: LoadResultDto) {
            // single() requires exactly one instance with result Success in the load result, and
            // throws otherwise.
            events += "loaded:$placementId:${loadResult.instanceResults.single { it.result == "Success" }.id}"
        }

        override fun onShowed(placementId: String) {
            events += "showed:$placementId"
        }

        override fun onImpression(placementId: String, impressionData: ImpressionDataDto) {
            events += "impression:$placementId:${impressionData.adType}"
        }

        override fun onClicked(placementId: String) {
            events += "clicked:$placementId"
        }

        override fun onDismissed(placementId: String) {
            events += "dismissed:$placementId"
        }

        // A failed show is still recorded, and since the expected list has no failedToShow entry,
        // the ordered assertion would then fail.
        override fun onFailedToShow(placementId: String, showError: ShowErrorDto) {
            events += "failedToShow:$placementId"
        }
    }
}
