@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Loads one adapter as a suspending call. process is written in continuation-passing form, with
 * LoadableResumeContinuation as its frame: the first call sets a LoadContinuationListener on the
 * loadable and starts the load; the frame's resume calls process again, which hands back what the
 * listener resumed with. Cancelling the wait (a load timeout) detaches and destroys the loadable.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.MODE_CANCELLABLE

internal class LoadableProcessor {

    /**
     * Suspends (returns COROUTINE_SUSPENDED) until the loadable reports, then gives an
     * Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>.
     */
    fun process(loadable: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is LoadableResumeContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            @Suppress("UNCHECKED_CAST")
            return (continuation.result as Result<Any?>).getOrThrow()
        }
        val frame = LoadableResumeContinuation(this, continuation)
        val target = loadable as Loadable
        frame.loadable = target
        frame.label = 1
        val waiting = CancellableContinuationImpl<Any?>(frame.intercepted(), MODE_CANCELLABLE)
        waiting.initCancellability()
        waiting.invokeOnCancellation {
            target.loadListener = null
            DestroyLoadableAction(target).invoke()
        }
        target.loadListener = LoadContinuationListener(target, waiting)
        target.load()
        return waiting.getResult()
    }
}
