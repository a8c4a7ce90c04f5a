/*
 * Runs a full XMediatorSdk.initialize with CMP automation on, against the local backend. It checks
 * that consent is gathered through Google's UMP: init succeeds, UMP allows ad requests, and the
 * completion message is logged under the CMP-AUTOMATION tag. State persists in
 * DebuggingSuiteContainer and in UMP's stored consent, so both are reset around the test.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.google.android.ump.UserMessagingPlatform
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConsentGathererTest {
    private val backend = BackendStandIn.start()

    @After
    fun tearDown() {
        // Consent held by the container outlives the test, so it is set back to an empty
        // ConsentInformation before the backend stops.
        runBlocking { DebuggingSuiteContainer.consentManager.value.updateConsentInformation(ConsentInformation()) }
        backend.stop()
    }

    @Test
    fun initWithCmpAutomationGathersConsentThroughUmpAndPublishesGathered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // UMP keeps consent between runs; resetting it makes the flow gather consent again instead
        // of reusing a stored answer.
        UserMessagingPlatform.getConsentInformation(activity).reset()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
        val settings = InitSettings.Builder().setConsentInformation(ConsentInformation(isCMPAutomationEnabled = true)).build()
        var result: InitResult? = null

        XMediatorSdk.initialize(activity, "sample-app-key", settings, { result = it })
        awaitMainLooper(timeoutMillis = 10_000) { result != null }

        assertEquals(InitResult.Success, result)
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds())
        val published = ShadowLog.getLogsForTag("CMP-AUTOMATION").map { it.msg }
        assertTrue(published.toString(), "CMP Automation complete! Result: Consent gathered successfully." in published)
    }
}
