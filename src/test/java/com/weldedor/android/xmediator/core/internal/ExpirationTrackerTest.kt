/*
 * Checks that when the ad-quality service blocks an ad, a Plugin event with the block reason, the
 * plugin name and the instance id reaches the backend. Setup starts a backend for a Robolectric
 * activity and initializes the sample app. The test then replaces the global
 * AdQualityServiceProvider.service with BlockingAdQuality and loads the Google interstitial. The
 * original service is captured when the test instance is built and restored in tearDown, because
 * the provider is shared by every test.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpirationTrackerTest {
    private lateinit var backend: BackendStandIn
    private val adQuality = AdQualityServiceProvider.service

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
        initializeSampleApp(activity, ::await)
    }

    @After
    fun tearDown() {
        AdQualityServiceProvider.service = adQuality
        backend.stop()
    }

    /** The Google interstitial's ad is blocked as soon as it is monitored: it expires once cached. */
    @Test
    fun anAdBlockedByAdQualityIsReportedToTheBackend() {
        // Replaced before the interstitial is created and loaded, so that this load goes through
        // the blocking service.
        AdQualityServiceProvider.service = BlockingAdQuality()
        val ad = Interstitial.create("sample-interstitial-google")
        ad.setListener(NoOpListener())
        ad.load()

        // All four fields must match in one event. The plugin field is expected to read as the
        // blocking class's simple name, and instance_id as the configured AdMob interstitial
        // instance.
        await {
            backend.events.map { it.asJsonObject }.any {
                it["event"].asString == "Plugin" && it["blocked"]?.asString == "malware" &&
                    it["plugin"].asString == "BlockingAdQuality" && it["instance_id"].asString == "google-admob-interstitial"
            }
        }
    }

    /**
     * On a timeout the failure message lists every event the backend received, which shows which
     * field differed.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper({ "events: ${backend.events}" }, condition = condition)

    /**
     * Blocks each ad as soon as its monitor starts: start reports a malware block to the listener
     * at once and returns the created object unchanged. canShow stays true, and there is no
     * separate ad to show.
     */
    private class BlockingAdQuality : AdQualityService {
        override fun monitor(adInfo: AdQualityAdInfo) = object : AdQualityAdMonitor {
            override fun canShow() = true

            override fun start(listener: AdQualityAdMonitorListener, createdObject: Any): Any {
                listener.onAdBlocked(adInfo, AdQualityAdBlockedInfo("malware"))
                return createdObject
            }

            override val adToShow: Any? = null
        }

        override fun getSdkVersion(): String? = null

        override fun getAdapterVersion(): String? = null
    }

    /**
     * Ignores every callback, because the test checks only backend events.
     */
    private class NoOpListener : Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) {}

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

        override fun onPrebiddingFinished(result: PrebiddingResults) {}

        override fun onShowed() {}

        override fun onImpression(impressionData: ImpressionData) {}

        override fun onClicked() {}

        override fun onDismissed() {}

        override fun onFailedToShow(showError: ShowError) {}
    }
}
