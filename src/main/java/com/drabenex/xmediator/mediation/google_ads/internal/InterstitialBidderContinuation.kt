@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.interstitial.InterstitialAd

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InterstitialBidderContinuation(private val outer: InterstitialBidderAdapter, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var state = 0
    var ad: InterstitialAd? = null
    var result: Any? = null

    /**
     * Stores the outcome and re-enters InterstitialBidderAdapter.estimateEcpmAndRespond with this
     * same object, so state and ad carry over between calls.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower bits of state; for example, 1 becomes -2147483647.
        this.state = state or Integer.MIN_VALUE
        return (outer::estimateEcpmAndRespond as (InterstitialAd?, Continuation<Any?>) -> Any?)(null, this)
    }
}
