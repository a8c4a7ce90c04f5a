package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The listeners of one fullscreen format. Adding and notifying run on mainContext, one block at a
 * time and in the order asked; listeners hear in the order added, and one that throws is logged
 * and skipped.
 */
internal class FullscreenEventNotifier<L>(private val mainContext: CoroutineContext = Dispatchers.Main) {
    private val listeners: MutableSet<L> = LinkedHashSet()

    fun addListener(listener: L) = runOnMainThread { listeners.add(listener) }

    fun notifyListeners(event: (L) -> Unit) = runOnMainThread {
        listeners.forEach { listener ->
            runCatching { event(listener) }
                .onFailure { throwable -> XMediatorLogger.warning(Category.autoloadingAd) { throwable.toString() } }
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        CoroutineScope(mainContext).launch { block() }
    }
}
