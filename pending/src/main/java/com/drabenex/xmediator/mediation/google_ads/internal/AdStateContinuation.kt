@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.interstitial.InterstitialAd

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AdStateContinuation(private val outer: AdStateMachine, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var state = 0
    var ad: InterstitialAd? = null
    var result: Any? = null

    /**
     * Stores the outcome and re-enters hasUserConsent1 with this same object, so state and ad
     * carry over between calls.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower bits of state; for example, 1 becomes -2147483647.
        this.state = state or Integer.MIN_VALUE
        return outer.hasUserConsent1(null, this)
    }
}
