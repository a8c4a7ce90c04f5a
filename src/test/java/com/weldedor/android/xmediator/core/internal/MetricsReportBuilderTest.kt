package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MetricsReportBuilderTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
        var networks = 0
        DebuggingSuiteContainer.initializer.value
            .initialize(activity, "sample-app-key", InitSettings.Builder().build(), {}, { networks++ })
        await { networks == 5 }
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
        await { interstitial.isReady() && rewarded.isReady() }

        val payload = DebuggingSuiteContainer.metricsReportBuilder.value.buildMetricsPayload().data
        assertEquals(mapOf("interstitial" to AdCountValue(1), "rewarded" to AdCountValue(1)), payload.adCount)
        assertNull(payload.version)

        // With the session scope on, the counts come from the repository's snapshot, with each
        // fullscreen format's metrics.
        XMediatorToggles.adRepoMetricsSessionScopeEnabled = true
        try {
            val scoped = DebuggingSuiteContainer.metricsReportBuilder.value.buildMetricsPayload().data
            val value = scoped.adCount.getValue("interstitial")
            assertEquals(1, value.count)
            assertEquals(1, value.metrics!!.cacheCount)
            assertNotNull(scoped.version)
        } finally {
            XMediatorToggles.adRepoMetricsSessionScopeEnabled = false
        }
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
