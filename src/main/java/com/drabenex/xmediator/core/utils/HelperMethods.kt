package com.drabenex.xmediator.core.utils

import com.weldedor.android.xmediator.core.internal.SafeResumer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The first block of the UUID, for short ids in logs and tags. */
fun UUID.short_(): String = toString().substringBefore('-')

/**
 * Suspends until the callback-based call in [block] completes the continuation it is handed, both as
 * receiver and as argument. The block runs in [context].
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> wrapCallback(
    context: CoroutineContext = EmptyCoroutineContext,
    block: SafeContinuation<T>.(SafeContinuation<T>) -> Unit,
): T = withContext(context) {
    suspendCancellableCoroutine<Any?> { continuation ->
        val safeContinuation = SafeResumer(continuation) as SafeContinuation<T>
        safeContinuation.block(safeContinuation)
    } as T
}
