/*
 * Checks XMediatorSdk initialization and consent handling against the backend started for each
 * test. The initialize helper calls XMediatorSdk.initialize and collects the init result along
 * with each network's mediation result. It then waits on the main looper until the result has
 * arrived and at least the requested number of networks have reported. The app key decides the
 * outcome: a known key succeeds, blank and unknown keys fail, and with the backend stopped init
 * still succeeds from what an earlier init stored.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XMediatorSdkTest {

    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun sampleKeyInitializesEveryNetwork() {
        // Waits for five network reports; comparing them as sets ignores the order in which the
        // networks finish.
        val (result, mediation) = initialize("sample-app-key", networks = 5)

        assertEquals(InitResult.Success, result)
        assertEquals(
            listOf("yandex", "google", "facebook", "vungle", "applovin").map { MediationResult.Success(it) }.toSet(),
            mediation.toSet(),
        )
        assertTrue(XMediatorSdk.isInitialized())
    }

    @Test
    fun blankKeyFails() {
        assertTrue(initialize("  ").first is InitResult.Failure)
    }

    @Test
    fun unknownKeyFails() {
        assertTrue(initialize("unknown-app-key").first is InitResult.Failure)
    }

    @Test
    fun backendDownServesTheCachedConfiguration() {
        // The first init runs with the backend up, here until two networks report, so the second
        // run has stored configuration to fall back on.
        initialize("sample-app-key", networks = 2)
        backend.stop()

        // networks defaults to 0, so this run waits only for the init result.
        assertEquals(InitResult.Success, initialize("sample-app-key").first)
    }

    @Test
    fun consentSetThroughTheSdkIsKept() {
        val consent = ConsentInformation(hasUserConsent = true, doNotSell = true)
        XMediatorSdk.consentInformation = consent

        // The getter is polled until it returns an equal ConsentInformation, so a value applied
        // after the setter returns still passes.
        awaitUntil { XMediatorSdk.consentInformation == consent }
    }

    /** Initializes through XMediatorSdk, running the main looper until init and [networks] networks report. */
    private fun initialize(appKey: String, networks: Int = 0): Pair<InitResult, List<MediationResult>> {
        var result: InitResult? = null
        val mediation = mutableListOf<MediationResult>()
        XMediatorSdk.initialize(activity, appKey, InitSettings.Builder().build(), { result = it }, { mediation += it })
        // The size check uses >=, so reports beyond the requested count do not hold up the wait.
        awaitUntil { result != null && mediation.size >= networks }
        return result!! to mediation
    }

    /**
     * Passes a 10-second timeout to awaitMainLooper as timeoutMillis.
     */
    private fun awaitUntil(done: () -> Boolean) = awaitMainLooper(timeoutMillis = 10_000, condition = done)
}
