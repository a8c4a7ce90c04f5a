package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewabilityConfigServiceTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, which tearDown
     * stops.
     */
    private val backend = BackendStandIn.start()

    @After
    fun tearDown() = backend.stop()

    /** The sample app's remote config has x3m.sample-banner.banner, default.sample-banner-no-fill, default.banner and default. */
    @Test
    fun theRemoteConfigsSettingsAreLookedUpFromTheMostSpecificKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebuggingSuiteContainer.attach(activity)
        // This runs before initialize, so the initialize request goes to this backend's baseUrl.
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
        var initialized = false
        DebuggingSuiteContainer.initializer.value.initialize(activity, "sample-app-key", InitSettings.Builder().build(), { initialized = true }, {})
        awaitMainLooper(timeoutMillis = 10_000) { initialized }
        val service = DebuggingSuiteContainer.viewabilityConfigService.value

        fun startDelay(type: AdType, placement: String) = service.getConfig(type, ProviderType.X3M, placement, "main-menu").startDelayMs

        // Traced through the keys in the doc comment, each lookup should pick the key below.
        // sample-banner matches x3m.sample-banner.banner, giving 1. sample-banner-no-fill matches
        // default.sample-banner-no-fill, giving 2. other-banner falls to default.banner, giving 3.
        // An interstitial falls to default, giving 4. getConfigForType(BANNER) matches
        // default.banner, giving 3.
        assertEquals(1L, startDelay(AdType.BANNER, "sample-banner"))
        assertEquals(2L, startDelay(AdType.BANNER, "sample-banner-no-fill"))
        assertEquals(3L, startDelay(AdType.BANNER, "other-banner"))
        assertEquals(4L, startDelay(AdType.INTERSTITIAL, "sample-interstitial"))
        assertEquals(3L, service.getConfigForType(AdType.BANNER).startDelayMs)
    }
}
