/*
 * Checks how EventTracker, built on the tracker held by DebuggingSuiteContainer, routes app
 * events, purchases and ad opportunities once the SDK is initialized, and what it does before
 * that. Each test starts the backend and resets RecordingPlugin's shared received list and latest
 * reference. It then initializes through the container's initializer with an app key, and that key
 * decides whether init succeeds. Tests whose events go to the plugin first wait until
 * RecordingPlugin.latest is among the registered analytics plugins, because events tracked earlier
 * would have no plugin to reach.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.util.Log
import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.domain.plugin.PluginServiceProvider
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsAppEvent
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsPurchaseEvent
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.plugins.RecordingPlugin
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    private lateinit var backend: BackendStandIn
    /**
     * Wraps the event tracker from DebuggingSuiteContainer, the same container the tests use to
     * reach the initializer, purchases database and user properties.
     */
    private val tracker = EventTracker(DebuggingSuiteContainer.eventTracker)

    @Before
    fun setUp() {
        backend = startBackendFor(activity())
        // RecordingPlugin keeps its state in shared fields, so both are reset here; otherwise
        // events and a plugin reference from an earlier test would carry over.
        RecordingPlugin.received.clear()
        RecordingPlugin.latest = null
    }

    @After
    fun tearDown() = backend.stop()

    /** The sample app starts RecordingPlugin, the stand-in of an MMP and analytics plugin. */
    @Test
    fun appEventsAndPurchasesReachTheAnalyticsPluginAndThePurchasesStore() {
        assertEquals(InitResult.Success, initialize("sample-app-key"))
        awaitPluginRegistered()

        tracker.track(AppEvent("level_up"))
        tracker.track(PurchaseEvent(4.99, "EUR", "gems-pack"))

        // These plugin checks follow the track calls with no wait, so they rely on delivery to the
        // analytics plugin having happened by the time track returns; only the purchases store is
        // polled.
        assertTrue(AnalyticsAppEvent("level_up", emptyMap()) in RecordingPlugin.received)
        assertTrue(AnalyticsPurchaseEvent(4.99, "EUR", "gems-pack") in RecordingPlugin.received)
        val dao = DebuggingSuiteContainer.purchasesDatabase.value.getDao()
        // The purchase row may not be written yet, so the DAO query is rerun under runBlocking
        // until a row with this sku and amount appears.
        await { runBlocking { dao.getUnconvertedPurchases() }.any { it.sku == "gems-pack" && it.amount == 4.99 } }
    }

    @Test
    fun attributionFromTheMmpPluginIsAppliedToTheUserProperties() {
        assertEquals(InitResult.Success, initialize("plugins-app-key"))
        awaitPluginRegistered()

        // Calls the attribution callback that the plugin was handed; either non-null assertion
        // fails the test if registration did not set it.
        RecordingPlugin.latest!!.onAttribution!!(mapOf("media_source" to "campaign-a"))

        assertEquals(mapOf("media_source" to "campaign-a"), DebuggingSuiteContainer.userPropertiesManager.attribution.get())
    }

    @Test
    fun anAdOpportunityReachesTheBackend() {
        assertEquals(InitResult.Success, initialize("plugins-app-key"))

        // This test has no plugin wait, because the event is checked among the backend's received
        // events, matched on event name, ad type and ad space.
        tracker.track(AdOpportunityEvent.interstitial("level-end"))

        await {
            backend.events.map { it.asJsonObject }.any {
                it["event"].asString == "AdOpportunity" && it["ad_type"].asString == "interstitial" &&
                    it["ad_space"].asString == "level-end"
            }
        }
    }

    /** Whatever ran before in this process, a refused initialize leaves the SDK not initialized. */
    @Test
    fun trackingWhileNotInitializedOnlyWarns() {
        assertTrue(initialize("unknown-app-key") is InitResult.Failure)
        // Drops the log lines from the failed init, so only warnings from the three track calls
        // below are compared.
        ShadowLog.clear()

        tracker.track(AdOpportunityEvent.rewarded(null))
        tracker.track(AppEvent("level_up"))
        tracker.track(PurchaseEvent(4.99, "EUR", "gems-pack"))
        // A fixed pause rather than a condition, because the test checks that nothing arrives; 200
        // ms is the time any stray delivery gets to show up.
        Thread.sleep(200)

        // Keeps only WARN entries on the default category's tag whose message ends in "before
        // init", so other logging cannot upset the ordered comparison.
        val warnings = ShadowLog.getLogsForTag(Category.default.tag)
            .filter { it.type == Log.WARN && it.msg.endsWith("before init") }.map { it.msg }
        assertEquals(
            listOf(
                "AdOpportunity tracking was called before init",
                "AppEvent tracking was called before init",
                "Purchase tracking was called before init",
            ),
            warnings,
        )
        assertTrue(RecordingPlugin.received.isEmpty())
        assertTrue(backend.events.isEmpty())
    }

    /**
     * Runs the container's initializer on a fresh Activity and waits on the main looper until the
     * result callback fires; the per-network callback is ignored.
     */
    private fun initialize(appKey: String): InitResult {
        var result: InitResult? = null
        DebuggingSuiteContainer.initializer.value
            .initialize(activity(), appKey, InitSettings.Builder().build(), { result = it }, {})
        await { result != null }
        return result!!
    }

    /**
     * Compares by identity, so the wait passes only once latest is set and that same instance is
     * registered; while latest is null, nothing matches.
     */
    private fun awaitPluginRegistered() = await { PluginServiceProvider.allAnalytics().any { it === RecordingPlugin.latest } }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun await(condition: () -> Boolean) = awaitMainLooper(condition = condition)
}
