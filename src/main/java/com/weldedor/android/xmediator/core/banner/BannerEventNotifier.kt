/*
 * Fans banner click, load and impression events out to every registered listener, and is itself a
 * banner listener that can be handed to whatever produces those events. Each public method,
 * including addListener and removeListener, returns at once and launches its work as a coroutine
 * on mainContext. With the default Dispatchers.Main, set changes and notifications therefore run
 * one at a time on a single thread. A listener added with addListener only receives events whose
 * coroutine runs after its own registration coroutine.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.BannerAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The context defaults to Dispatchers.Main, but callers may pass another, which then decides the
 * threading for all listener calls.
 */
internal class BannerEventNotifier(private val mainContext: CoroutineContext = Dispatchers.Main) :
    BannerAds.Listener {

    private val bannerExceptionTag = Category("BANNER-EXCEPTION")
    /**
     * LinkedHashSet delivers events in registration order, and adding an equal listener twice
     * keeps a single entry.
     */
    internal val listeners: MutableSet<BannerAds.Listener> = LinkedHashSet()

    /**
     * This extension lets the logging calls below write Category.BannerException, and it is
     * visible only inside this class.
     */
    internal val Category.Companion.BannerException: Category
        get() = bannerExceptionTag

    // Listener set changes and notifications all run on the main context
    private fun runOnMainThread(block: () -> Unit) {
        // Each call builds a fresh scope whose job is not kept, so nothing here can cancel pending
        // work.
        CoroutineScope(mainContext).launch {
            block()
        }
    }

    fun addListener(listener: BannerAds.Listener) = runOnMainThread { doAddListener(listener) }

    fun removeListener(listener: BannerAds.Listener) = runOnMainThread { doRemoveListener(listener) }

    override fun onClicked(placementId: String) = runOnMainThread { notifyClicked(placementId) }

    override fun onLoaded(placementId: String, loadResult: LoadResult) = runOnMainThread { notifyLoaded(placementId, loadResult) }

    override fun onImpression(placementId: String, impressionData: ImpressionData) = runOnMainThread { notifyImpression(placementId, impressionData) }

    private fun doAddListener(listener: BannerAds.Listener) {
        listeners.add(listener)
    }

    private fun doRemoveListener(listener: BannerAds.Listener) {
        listeners.remove(listener)
    }

    // A failing listener is logged and does not stop the others from being notified
    private fun notifyClicked(placementId: String) {
        // With the default Dispatchers.Main, a listener that adds or removes listeners inside its
        // callback only queues that change, so the set is not modified during this loop.
        listeners.forEach { listener ->
            runCatching { listener.onClicked(placementId) }
                .onFailure { throwable ->
                    XMediatorLogger.warning(Category.BannerException) { throwable.toString() }
                    XMediatorLogger.debug(Category.BannerException) { throwable.stackTraceToString() }
                }
        }
    }

    private fun notifyLoaded(placementId: String, loadResult: LoadResult) {
        listeners.forEach { listener ->
            runCatching { listener.onLoaded(placementId, loadResult) }
                .onFailure { throwable ->
                    XMediatorLogger.warning(Category.BannerException) { throwable.toString() }
                    XMediatorLogger.debug(Category.BannerException) { throwable.stackTraceToString() }
                }
        }
    }

    private fun notifyImpression(placementId: String, impressionData: ImpressionData) {
        listeners.forEach { listener ->
            runCatching { listener.onImpression(placementId, impressionData) }
                .onFailure { throwable ->
                    XMediatorLogger.warning(Category.BannerException) { throwable.toString() }
                    XMediatorLogger.debug(Category.BannerException) { throwable.stackTraceToString() }
                }
        }
    }
}
