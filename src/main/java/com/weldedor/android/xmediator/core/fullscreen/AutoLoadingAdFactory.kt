/*
 * Builds one AutoLoadingFullscreen per placement and gives each its own retry machinery. That
 * machinery is a new coroutine scope on the main dispatcher, a RetryTask tagged "autoload-retry"
 * with a short random id and the connectivity gate, and a RetryScheduler using the default delay
 * policy.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.utils.short_
import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.RetryConfig
import com.weldedor.android.xmediator.core.internal.RetryScheduler
import com.weldedor.android.xmediator.core.internal.RetryTask
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class AutoLoadingAdFactory<T>(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val connectivityGate: ConnectivityGate
) {
    fun create(placementId: String): AutoLoadingFullscreen<T> {
        // SupervisorJob keeps one failed child coroutine from cancelling the scope and its other
        // children.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val delayPolicy = RetryConfig.defaultDelayPolicy
        val retryTask = RetryTask(coroutineScope, "autoload-retry", UUID.randomUUID().short_(), connectivityGate)
        val scheduler = RetryScheduler(delayPolicy, retryTask)
        return AutoLoadingFullscreen(fullscreenWrapperFactory, placementId, scheduler, connectivityGate)
    }
}
