/*
 * Creates a plugin by class name through reflection, initializes it under a time limit, and
 * reports the outcome through abstract hooks. A blank name, or a class that cannot be found or
 * built, ends in onInitializationAborted. A successful result ends in onPluginInitialized. A
 * failed result launches a retry coroutine in the injected scope instead of calling either hook.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.plugin.InitializablePlugin
import com.drabenex.xmediator.core.domain.plugin.PluginInitConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds

abstract class PluginInitializer(private val scope: CoroutineScope) {

    suspend fun initializePlugin(
        context: Context,
        plugin: InitPartner,
        timeout: Long,
        initializationHints: Set<String>
    ) {
        if (plugin.className.isBlank()) {
            XMediatorLogger.warning(Category.initTag) {
                "Plugin className is empty, skipping initialization"
            }
            onInitializationAborted()
            return
        }

        // The class needs a no-argument constructor. Any reflective failure, such as a missing
        // class or a throwing constructor, is logged and aborts initialization instead of
        // propagating.
        val pluginObject = try {
            val clazz = Class.forName(plugin.className)
            val instance = clazz.getDeclaredConstructor().newInstance()
            XMediatorLogger.debug(Category.initTag) { "Plugin adapter found: ${plugin.className}" }
            instance
        } catch (e: Exception) {
            XMediatorLogger.info(Category.initTag) { "Plugin adapter not found: ${plugin.className} (${e.message})" }
            onInitializationAborted()
            return
        }

        val initResult = initializeWithTimeout(pluginObject, context, plugin.params, timeout, initializationHints)
        if (initResult.isSuccess) {
            onPluginInitialized(pluginObject)
        } else {
            XMediatorLogger.info(Category.initTag) { "Plugin initialization failed: ${plugin.className} (${initResult.exceptionOrNull()?.message})" }
            // A numeric "max_retries" such as 5.0 becomes 5. A missing key or a non-numeric value
            // such as the string "5" falls back to 3.
            val maxRetries = (plugin.params["max_retries"] as? Number)?.toInt() ?: 3

            // initializePlugin returns as soon as the retry is launched, and the retry lives as
            // long as the constructor's scope.
            scope.launch {
                retryInitSuspend(
                    maxCount = maxRetries,
                    initializePlugin = this@PluginInitializer,
                    plugin = pluginObject,
                    context = context,
                    descriptor = plugin,
                    timeout,
                    initializationHints
                )
            }
        }
    }

    suspend fun initializeWithTimeout(
        plugin: Any,
        context: Context,
        config: Map<String, Any?>,
        initTimeout: Long,
        initializationHints: Set<String>
    ): Result<Any?> {
        if (plugin !is InitializablePlugin) {
            XMediatorLogger.warning(Category.initTag) {
                "Plugin class ${plugin.javaClass.name} does not implement InitializablePlugin"
            }
            // Objects that do not implement the interface count as a success, so initializePlugin
            // still calls onPluginInitialized for them.
            return Result.success("")
        }

        val pluginInitTimeout: Long =
            if (initTimeout <= 0) {
                XMediatorLogger.warning(Category.initTag) {
                    "Invalid initTimeout: $initTimeout, using default"
                }
                5_000L
            } else {
                initTimeout
            }

        val pluginConfig = PluginInitConfig(buildPluginConfig(config), initializationHints)

        // The timeout exception thrown by withTimeout is an Exception subclass, so a slow plugin
        // comes back as a failed Result, just like a throwing one.
        return try {
            withTimeout(pluginInitTimeout.milliseconds) {
                pluginInitializeRoutine(plugin, context, pluginConfig)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    protected abstract fun buildPluginConfig(config: Map<String, Any?>): Map<String, Any?>

    internal abstract fun onInitializationAborted()

    internal abstract fun onPluginInitialized(plugin: Any)

}
