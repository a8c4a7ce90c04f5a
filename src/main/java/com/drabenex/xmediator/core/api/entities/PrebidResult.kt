/*
 * Models one bidder's bid outcome as either a success with an optional eCPM or a failure with an
 * InstanceError; both expose bidder, bid ID, latency and extras through the sealed parent, so
 * callers need no subtype check.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

sealed class PrebidResult {
    abstract val bidderName: String
    abstract val bidId: String
    abstract val latencyInMillis: Duration
    abstract val extras: Map<String, Any>

    data class SuccessResult(
        override val bidderName: String,
        override val bidId: String,
        val latency: Duration,
        override val extras: Map<String, Any>,
        val bidEcpm: Float?
    ) : PrebidResult() {
        // Forwards the constructor's latency Duration unchanged.
        override val latencyInMillis: Duration
            get() = latency
    }

    data class FailureResult(
        override val bidderName: String,
        override val bidId: String,
        val latency: Duration,
        override val extras: Map<String, Any>,
        val error: InstanceError
    ) : PrebidResult() {
        override val latencyInMillis: Duration
            get() = latency
    }
}
