/*
 * Checks that AdRepositoryInspectorViewModel lists a loaded interstitial from the ad repository.
 * It also checks that popping the cache empties both the view model's state and the ad's
 * readiness. setUp initializes the sample app, then destroys every ad already in the metrics
 * registry, so that only the ad this test loads is counted.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.presentation

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.initializeSampleApp
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdRepositoryInspectorViewModelTest {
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

        // single() requires exactly one ad configuration, which the cleanup in setUp makes
        // possible.
        val loaded = viewModel.configurations.value.single()
        assertEquals(AdContext.INTERSTITIAL, loaded.type)
        assertEquals("sample-interstitial", loaded.placements.single().id)
        assertEquals(listOf("yandex-interstitial-high"), loaded.cachedItems.map { it.instanceId })
        // One cached item gives a cache count of 1 in the metrics.
        assertEquals(1, loaded.metrics!!.cacheCount)

        // The pop reaches the view model through its subscription.
        viewModel.popCache(AdContext.INTERSTITIAL)
        assertEquals(0, viewModel.configurations.value.single().cacheCount)
        // Popping the only cached ad leaves the interstitial not ready.
        assertEquals(false, ad.isReady())
        viewModel.onCleared()
    }

    private fun await(condition: () -> Boolean) = awaitMainLooper(condition = condition)
}
