package com.drabenex.xmediator.core.api

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullscreenAdsTest {
    private lateinit var backend: BackendStandIn
    private val events = mutableListOf<String>()
    private var loadResult: LoadResult? = null
    private var impression: ImpressionData? = null

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        val activity = activity()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
        var networks = 0
        DebuggingSuiteContainer.initializer.value
            .initialize(activity, "sample-app-key", InitSettings.Builder().build(), {}, { networks++ })
        await { networks == 1 }
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun interstitialLoadsAndShowsTheYandexAd() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("loaded")
        assertEquals("yandex-interstitial-high", loadResult!!.successResultOrNull()!!.instance.id)
        assertTrue(ad.isReady())

        ad.show(activity(), "level-end")
        awaitEvent("dismissed")
        assertEquals(listOf("prebidding", "loaded", "showed", "impression", "dismissed"), events)
        assertEquals("level-end", impression!!.adSpace)
        assertEquals(2.5f, impression!!.ecpm)
        awaitBackendEvents("Impression", "Closed")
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

    /**
     * The Yandex network has no app-open adapter (createAppOpenAdapter gives UnsupportedType), so
     * the placement's Yandex instance is served here by an app-open adapter that loads at once and
     * shows shown, impression and dismissed.
     */
    @Test
    fun appOpenLoadsAndShows() {
        val networks = DebuggingSuiteContainer.initializer.value.networks
        val yandex = networks.getValue("yandex")
        networks["yandex"] = object : MediationNetwork by yandex {
            override suspend fun createAppOpenAdapter(
                params: Map<String, Any>,
                application: Application,
                activityWeakReference: WeakReference<Activity>?,
            ): Either<AdapterLoadError, AppOpenAdapter> = object : AppOpenAdapter() {
                override var isReady = false

                override fun onLoad() {
                    isReady = true
                    loadListener?.onLoaded()
                }

                override fun onShowed(activity: Activity) {
                    isReady = false
                    showListener?.run { onShowed(); onNetworkImpression(); onDismissed() }
                }

                override fun onDestroy() {}
            }.success()
        }
        val ad = AppOpen.create("sample-app-open")
        ad.listener = Recorder()
        ad.load()
        awaitEvent("loaded")
        assertEquals("yandex-app-open", loadResult!!.successResultOrNull()!!.instance.id)
        ad.show(activity())
        awaitEvent("dismissed")
        assertEquals(listOf("loaded", "showed", "impression", "dismissed"), events)
    }

    @Test
    fun showBeforeLoadFailsToShow() {
        val ad = Interstitial.create("sample-interstitial")
        ad.setListener(Recorder())
        ad.show(activity())
        assertEquals(listOf("failedToShow:${ShowError.NotRequested}"), events)
    }

    @Test
    fun aWaterfallWhereEveryInstanceFailsGivesEachError() {
        val ad = Interstitial.create("sample-interstitial-no-fill")
        ad.setListener(Recorder())
        ad.load()
        awaitEvent("failedToLoad:${LoadError.NoFill}")
        val errors = loadResult!!.instanceResults.map { (it as InstanceResult.Failure).instance.id to it.error }
        assertEquals(
            listOf(
                "yandex-no-fill-empty-unit" to InstanceError.RequestFailed(2, null),
                "yandex-no-fill-no-unit" to InstanceError.InvalidConfiguration,
            ),
            errors,
        )
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun awaitEvent(event: String) = await { event in events }

    private fun awaitBackendEvents(vararg names: String) =
        await { backend.events.map { it.asJsonObject["event"].asString }.containsAll(names.toList()) }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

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

        override fun onEarnedReward() {
            events += "reward"
        }
    }
}
