package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.presentation

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRepositoryInspectorViewModelTest {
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
    fun listsALoadedAdAndPopRemovesIt() {
        val ad = Interstitial.create("sample-interstitial")
        ad.load()
        await { ad.isReady() }
        val viewModel = AdRepositoryInspectorViewModel(
            DebuggingSuiteContainer.adRepositoryInspectorDataProvider.value,
            CoroutineScope(Dispatchers.Unconfined),
            DebuggingSuiteContainer.metricsRegistry.value,
        )
        viewModel.loadData()

        val loaded = viewModel.configurations.value.single()
        assertEquals(AdContext.INTERSTITIAL, loaded.type)
        assertEquals("sample-interstitial", loaded.placements.single().id)
        assertEquals(listOf("yandex-interstitial-high"), loaded.cachedItems.map { it.instanceId })
        assertEquals(1, loaded.metrics!!.cacheCount)

        // The pop reaches the view model through its subscription.
        viewModel.popCache(AdContext.INTERSTITIAL)
        assertEquals(0, viewModel.configurations.value.single().cacheCount)
        assertEquals(false, ad.isReady())
        viewModel.onCleared()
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
