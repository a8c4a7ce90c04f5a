/*
 * Each report launches its own coroutine on the IO dispatcher, so the caller does not wait. The
 * api supplier is called inside that coroutine for every report.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Posts ad events to the backend without waiting; a failed post is logged and dropped. */
internal class EventReporter(private val api: () -> EventsApi) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other posts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(event: Map<String, Any?>) {
        scope.launch {
            val failure = runCatching { api().send(event) }
                .fold({ if (it.isSuccessful) null else "HTTP ${it.code()}" }, { it.toString() })
            if (failure != null) XMediatorLogger.warning(Category.waterfall) { "Event not sent ($failure): $event" }
        }
    }
}
