package com.drabenex.xmediator.core.domain.plugin

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plugins the SDK runs, each under the role it was registered for. Analytics services are
 * the plugins that implement AnalyticsService.
 */
object PluginServiceProvider {
    private val plugins = CopyOnWriteArrayList<Pair<Any, PluginType>>()

    internal fun register(plugin: Any, type: PluginType) {
        plugins += plugin to type
    }

    internal fun allAnalytics(): List<AnalyticsService> = plugins.mapNotNull { it.first as? AnalyticsService }
}
