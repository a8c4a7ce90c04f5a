/*
 * Checks the ad counts in the payload built by the container's MetricsReportBuilder, first with
 * the session-scope toggle off and then with it on. Setup initializes the sample app and destroys
 * every ad the registry holds, so the counts include only the two ads loaded here.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetricsReportBuilderTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
        DebuggingSuiteContainer.metricsRegistry.value.ads.forEach { it.destroy() }
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePayloadCountsTheCachedAdsPerContext() {
        val interstitial = Interstitial.create("sample-interstitial")
        val rewarded = Rewarded.create("sample-rewarded")
        interstitial.load()
        rewarded.load()
        // Both ads must be ready to count as cached, which gives one ad per context.
        await { interstitial.isReady() && rewarded.isReady() }

        val payload = DebuggingSuiteContainer.metricsReportBuilder.value.buildMetricsPayload().data
        // With the toggle off, each context maps to a bare count and the payload has no version.
        assertEquals(mapOf("interstitial" to AdCountValue(1), "rewarded" to AdCountValue(1)), payload.adCount)
        assertNull(payload.version)

        // With the session scope on, the counts come from the repository's snapshot, with each
        // fullscreen format's metrics.
        XMediatorToggles.adRepoMetricsSessionScopeEnabled = true
        // The toggle is global. The finally block turns it off even when an assertion fails, so
        // later tests see the default.
        try {
            val scoped = DebuggingSuiteContainer.metricsReportBuilder.value.buildMetricsPayload().data
            val value = scoped.adCount.getValue("interstitial")
            assertEquals(1, value.count)
            // Scoped values also carry metrics; one loaded interstitial gives a cache count of 1.
            assertEquals(1, value.metrics!!.cacheCount)
            assertNotNull(scoped.version)
        } finally {
            XMediatorToggles.adRepoMetricsSessionScopeEnabled = false
        }
    }

    private fun await(condition: () -> Boolean) = awaitMainLooper(condition = condition)
}
