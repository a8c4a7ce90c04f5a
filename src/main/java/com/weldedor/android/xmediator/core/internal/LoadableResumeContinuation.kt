/*
 * Re-enters LoadableProcessor.process after a suspension: each resume stores the Result, sets
 * label's sign bit while keeping its lower bits, and passes itself back to process.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadableResumeContinuation(
    private val owner: LoadableProcessor,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * Holds the resume point between suspensions.
     */
    var label: Int = 0
    var result: Any? = null
    var loadable: Loadable? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.process(null, this)
    }
}
