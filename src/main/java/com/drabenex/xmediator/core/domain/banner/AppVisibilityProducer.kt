package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The body of AppVisibilityMonitor's callbackFlow: it sends Foreground when the owner's lifecycle
 * resumes and Background when it pauses, starting with the current state, until the collector stops.
 */
@Suppress("UNUSED_PARAMETER")
class AppVisibilityProducer(
    private val owner: LifecycleOwner,
    monitor: AppVisibilityMonitor,
    completion: Continuation<*>?,
) : suspend (ProducerScope<AppVisibility>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<AppVisibility>) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                scope.trySend(AppVisibility.Foreground)
            }

            override fun onPause(owner: LifecycleOwner) {
                scope.trySend(AppVisibility.Background)
            }
        }
        withContext(Dispatchers.Main) { owner.lifecycle.addObserver(observer) }
        scope.awaitClose { owner.lifecycle.removeObserver(observer) }
    }
}
