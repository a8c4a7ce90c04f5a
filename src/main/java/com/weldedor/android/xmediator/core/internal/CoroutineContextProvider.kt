/*
 * Hands out the core's coroutine contexts as Lazy values, so each dispatcher is only looked up
 * when its value is first read.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The coroutine contexts the core runs its work on. */
class CoroutineContextProvider {
    /**
     * Resolves to the same Dispatchers.Default as defaultContext.
     */
    val context: Lazy<CoroutineContext> = lazy { Dispatchers.Default }

    val defaultContext: Lazy<CoroutineContext> = lazy { Dispatchers.Default }

    val mainContext: Lazy<CoroutineContext> = lazy { Dispatchers.Main }

    val backgroundContext: Lazy<CoroutineContext> = lazy { Dispatchers.IO }
}
