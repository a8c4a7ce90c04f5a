package com.drabenex.xmediator.core.utils

/**
 * A continuation that callbacks complete: a late or second completion is ignored, not thrown.
 */
interface SafeContinuation<T> {
    fun resume(value: T)

    fun resumeWithException(exception: Throwable)
}
