/*
 * Checks the retry delays from managers made by RetryManagerFactory, counting how often the delay
 * provider's onReset runs.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryManagerFactoryTest {
    private var resets = 0
    private val factory = RetryManagerFactory(MediationSettings(false, false), AdContext.INTERSTITIAL, object : DelayProvider {
        override fun onReset() {
            resets++
        }
    })
    /**
     * The asserted delays show these values as a 2 s start, a 2x multiplier and a 5 s cap.
     */
    private val request = PartnerRequest(DelayPolicy.Enabled(2, 2f, 5))

    @Test
    fun delaysGrowByTheMultiplierUpToTheMaximumAndAResetStartsThemOver() {
        val manager = factory.createRetryManager(request)
        // A reset before any delay has been handed out does not reach the provider.
        manager.reset()
        assertEquals(0, resets)

        // 2000, then 2000 × 2 = 4000, then 8000 capped to 5000.
        assertEquals(listOf(2000L, 4000L, 5000L), List(3) { manager.nextDelayMillis() })
        manager.reset()

        assertEquals(1, resets)
        assertEquals(2000L, manager.nextDelayMillis())
    }

    @Test
    fun withSingleIncrementTheDelayStepsUpOnce() {
        XMediatorToggles.retryTimeSupplierSingleIncrementEnabled = true
        try {
            val manager = factory.createRetryManager(request)
            // With single increment, the delay rises once, from 2000 to 4000, and then stays
            // there.
            assertEquals(listOf(2000L, 4000L, 4000L), List(3) { manager.nextDelayMillis() })
        } finally {
            XMediatorToggles.retryTimeSupplierSingleIncrementEnabled = false
        }
    }
}
