package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val Category.Companion.retry: Category get() = Category("RETRY")

/**
 * Runs the retries of one ad ([retryTag], [retryId] name it in the log), one pending at a time: a
 * retry runs after its delay, and once the device is online (checked again after each further
 * delay). By default it runs on the main thread.
 */
internal class RetryTask(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
    private val retryTag: String,
    private val retryId: String,
    private val connectivityGate: ConnectivityGate,
) {
    private var job: Job? = null

    /** Without cancelPrevious, a retry still pending stays and this one is dropped. */
    fun run(delayMillis: Long, cancelPrevious: Boolean, block: () -> Unit) {
        if (!cancelPrevious && job?.isActive == true) return
        job?.cancel()
        XMediatorLogger.debug(Category.retry) { "$retryTag $retryId: retrying in $delayMillis ms" }
        job = scope.launch {
            delay(delayMillis)
            while (!connectivityGate.isConnected) delay(delayMillis)
            block()
        }
    }

    /** Drops the pending retry. */
    fun reset() {
        job?.cancel()
        job = null
    }
}
