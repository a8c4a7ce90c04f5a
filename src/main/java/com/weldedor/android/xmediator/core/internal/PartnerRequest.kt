package com.weldedor.android.xmediator.core.internal

/** A request to a partner network, with the delays its retries follow. */
data class PartnerRequest(@JvmField val retryConfig: DelayPolicy)
