/*
 * Exercises the Native ad format end to end: it loads through performLoad, renders into a
 * FrameLayout with a NativeRenderConfiguration and records the callbacks. setUp builds one
 * Activity that every container uses, starts the backend and initializes the sample app. Recorder
 * appends callback names to events and keeps the latest impression; tests wait on those names and
 * compare whole sequences. Rendering normally uses layout, which maps the title and body
 * components to the two text views of the platform's two-line list item. Assertions read the ad's
 * content back from android.R.id.text1.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.domain.native_.NativeAdStatus
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.native_.NativeLayout
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The native ad of the stand-in's "sample-native" placement, served by the Google stand-in. The
 * project has no native layout of its own (the host app supplies one), so the ad is rendered into
 * the framework's two-line list item: its text1 as the title, text2 as the body.
 */
@RunWith(RobolectricTestRunner::class)
class NativeTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    private var impression: ImpressionData? = null

    /**
     * Maps NativeComponent keys to view ids inside the inflated resource; no media view is mapped
     * in this layout.
     */
    private val layout = NativeLayout.LayoutResource(
        android.R.layout.simple_list_item_2,
        mapOf(NativeComponent.TITLE_LABEL to android.R.id.text1, NativeComponent.BODY_LABEL to android.R.id.text2),
    )

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun loadsShowsAndReportsImpressionAndClick() {
        val ad = loadedAd()
        val container = FrameLayout(activity)
        // The third argument is the ad space, which comes back in ImpressionData; the last flag is
        // false in every test here.
        ad.show(container, NativeRenderConfiguration(layout), "feed", false)
        awaitEvent("impression")
        // Reading the title text back shows that the ad's content was bound into the mapped view.
        assertEquals("Stand-in ad ca-app-pub-3940256099942544/2247696110",
            container.findViewById<TextView>(android.R.id.text1).text)
        assertEquals("feed", impression!!.adSpace)
        assertEquals("sample-native", impression!!.placementId)

        // The test expects a click on the mapped title view to reach onClicked and then the
        // backend.
        container.findViewById<View>(android.R.id.text1).performClick()
        awaitEvent("clicked")
        // The sequence has no "dismissed" entry; nothing here closes the rendered ad.
        assertEquals(listOf("loaded", "showed", "impression", "clicked"), events)
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(listOf("Impression", "Click")) }
    }

    @Test
    fun aLayoutThatDoesNotInflateFailsTheShowWith100600AndKeepsTheAd() {
        val ad = loadedAd()
        // Layout resource 0 cannot be inflated; this show uses a null ad space and an empty
        // component map.
        ad.show(FrameLayout(activity), NativeRenderConfiguration(NativeLayout.LayoutResource(0, emptyMap())), null, false)
        // The failure has to reach onFailedToShow as ShowFailed with adapterCode 100600.
        awaitEvent("failedToShow:${ShowError.ShowFailed(adapterCode = 100600)}")

        // The same ad is shown again with the working layout, so the failed show must have left it
        // loaded.
        ad.show(FrameLayout(activity), NativeRenderConfiguration(layout), null, false)
        awaitEvent("showed")
    }

    /** The media slot is a ListView, which takes no child views, so the adapter's render fails. */
    @Test
    fun aFirstShowThatFailsToRenderReleasesTheAdapter() {
        val ad = loadedAd()
        // Reads Native's private field named ad by reflection to get at the NativeAd; renaming
        // that field breaks this test.
        val nativeAd = Native::class.java.getDeclaredField("ad").apply { isAccessible = true }.get(ad) as NativeAd
        // The casts assume a Loaded status whose current loadable is a NativeAdapter; any other
        // shape throws.
        val adapter = (nativeAd.status as NativeAdStatus.Loaded).loaded.loadedInfo.currentLoadable as NativeAdapter
        // Maps the media slot to the list view of the platform's list_content layout.
        val listLayout = NativeLayout.LayoutResource(android.R.layout.list_content, mapOf(NativeComponent.MEDIA_VIEW to android.R.id.list))
        ad.show(FrameLayout(activity), NativeRenderConfiguration(listLayout), null, false)
        await { events.any { it.startsWith("failedToShow") } }

        // After the failed first render, the adapter is expected to report not ready and to hold
        // no show listener.
        assertFalse(adapter.isReady)
        assertNull(adapter.showListener)
    }

    @Test
    fun appLovinServesItsNativePlacement() {
        val ad = loadedAd("sample-native-applovin")
        val container = FrameLayout(activity)
        ad.show(container, NativeRenderConfiguration(layout), "feed", false)
        awaitEvent("impression")
        // The title text differs by network, so this checks that the AppLovin placement rendered
        // its own content; adNetwork names the serving network.
        assertEquals("demo-native-applovin", container.findViewById<TextView>(android.R.id.text1).text)
        assertEquals("applovin", impression!!.adNetwork)
    }

    private fun loadedAd(placementId: String = "sample-native"): Native {
        // Created with true and SdkInterface.Simplified; the listener is set before performLoad,
        // so the loaded callback reaches the log.
        val ad = Native.createFrom(placementId, true, SdkInterface.Simplified)
        ad.setListener(Recorder())
        ad.performLoad()
        awaitEvent("loaded")
        return ad
    }

    private fun awaitEvent(event: String) = await { event in events }

    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: $events" }, condition = condition)

    /**
     * Records the seven Native.Listener callbacks shown here; there are no reward or prebidding
     * entries.
     */
    private inner class Recorder : Native.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            events += "loaded"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            events += "failedToLoad:$loadError"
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
    }
}
