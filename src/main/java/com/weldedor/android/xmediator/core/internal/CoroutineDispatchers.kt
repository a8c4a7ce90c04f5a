package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the debugging suite and the placement requests run on, read as `main.value`,
 * `io.value` and `default.value`.
 */
class CoroutineDispatchers {
    val main: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Main }
    val io: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }
    val default: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Default }
}
