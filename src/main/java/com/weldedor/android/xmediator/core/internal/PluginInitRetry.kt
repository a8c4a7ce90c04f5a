package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay

private const val RETRY_STEP_MILLIS = 1_000L

/**
 * Initializes a plugin that failed again, up to maxCount times, waiting one step longer before each
 * try (1 s, 2 s, ...). The first success ends in onPluginInitialized; when every try fails, the
 * initialization is aborted.
 */
internal suspend fun retryInitSuspend(
    maxCount: Int,
    initializePlugin: PluginInitializer,
    plugin: Any,
    context: Context,
    descriptor: InitPartner,
    timeout: Long,
    initializationHints: Set<String>,
) {
    for (attempt in 1..maxCount) {
        delay(attempt * RETRY_STEP_MILLIS)
        val result = initializePlugin.initializeWithTimeout(plugin, context, descriptor.params, timeout, initializationHints)
        if (result.isSuccess) {
            initializePlugin.onPluginInitialized(plugin)
            return
        }
        XMediatorLogger.info(Category.initTag) { "Plugin retry $attempt/$maxCount failed: ${descriptor.className}" }
    }
    initializePlugin.onInitializationAborted()
}
