package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitSettings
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpirationTrackerTest {
    private lateinit var backend: BackendStandIn
    private val adQuality = AdQualityServiceProvider.service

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
    }

    @After
    fun tearDown() {
        AdQualityServiceProvider.service = adQuality
        backend.stop()
    }

    /** The Google interstitial's ad is blocked as soon as it is monitored: it expires once cached. */
    @Test
    fun anAdBlockedByAdQualityIsReportedToTheBackend() {
        AdQualityServiceProvider.service = BlockingAdQuality()
        val ad = Interstitial.create("sample-interstitial-google")
        ad.setListener(NoOpListener())
        ad.load()

        await {
            backend.events.map { it.asJsonObject }.any {
                it["event"].asString == "Plugin" && it["blocked"]?.asString == "malware" &&
                    it["plugin"].asString == "BlockingAdQuality" && it["instance_id"].asString == "google-admob-interstitial"
            }
        }
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events: ${backend.events}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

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
