/*
 * Drives one interstitial through two load-and-show rounds to check that an ad space is capped
 * after its impression. setUp builds an Activity, starts the backend for it and initializes the
 * sample app, so the test begins already initialized; tearDown stops the backend. Recorder appends
 * callback names to the shared events list, and the test waits on counts in that list to order
 * load, show and dismiss. The first show in "capped-space" has to finish before the second load,
 * because the cap check only turns true once the impression has been recorded.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sample app's remote config turns capping on with one rule: one interstitial a session in "capped-space". */
@RunWith(RobolectricTestRunner::class)
class CappingTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    /**
     * Ordered log of listener callbacks, kept for the whole test; it is never cleared between
     * rounds, so waits use counts rather than plain membership.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anAdSpaceIsCappedAfterItsImpressionOfTheSessionWhileAnotherStillShows() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.load()
        await { events.count { it == "loaded" } == 1 }
        // Before any impression the space is open, so the true result awaited later can only come
        // from the show below.
        assertFalse(ad.isAdSpaceCapped("capped-space"))
        ad.show(activity, "capped-space")
        await { "dismissed" in events }
        // The impression is written off the main thread.
        await { ad.isAdSpaceCapped("capped-space") }

        ad.load()
        // The second load is recognised by a count of 2, since the first "loaded" entry is still
        // in the list.
        await { events.count { it == "loaded" } == 2 }
        ad.show(activity, "capped-space")
        // A capped show fails at once, so the last event is read with no wait; the rule name
        // inside ShowError.Capped has to match the capping rule's id.
        assertEquals("failedToShow:${ShowError.Capped("one-interstitial-a-session-in-capped-space")}", events.last())
        // The same loaded ad shown in a different space goes through, because the cap applies per
        // space; that show produces the second dismissal.
        ad.show(activity, "level-end")
        await { events.count { it == "dismissed" } == 2 }
    }

    /**
     * Hands the condition to awaitMainLooper together with a lambda that describes the recorded
     * events; the lambda builds its text only when called.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    /**
     * Logs only the callbacks these waits and assertions read; prebidding, showed and clicked are
     * left out of the log.
     */
    private inner class Recorder : Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            events += "loaded"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            events += "failedToLoad:$loadError"
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {}

        override fun onShowed() {}

        override fun onImpression(impressionData: ImpressionData) {
            events += "impression"
        }

        override fun onClicked() {}

        override fun onDismissed() {
            events += "dismissed"
        }

        override fun onFailedToShow(showError: ShowError) {
            events += "failedToShow:$showError"
        }
    }
}
