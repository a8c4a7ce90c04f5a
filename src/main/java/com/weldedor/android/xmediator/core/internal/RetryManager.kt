package com.weldedor.android.xmediator.core.internal

/**
 * The retries of one partner request (RetryManagerFactory): each retry waits the current retry
 * time, and the next one waits the stepped time; a success resets it.
 */
class RetryManager(
    private val partnerRequest: PartnerRequest,
    private val settings: MediationSettings,
    private val adContext: AdContext,
    private val retryTime: ResettableValue,
) {
    /** How long the next retry waits, in milliseconds. */
    fun nextDelayMillis(): Long = retryTime.value.also { retryTime.update() }

    fun reset() {
        retryTime.reset()
    }
}
