package com.drabenex.xmediator.core.domain.plugin

import android.content.Context

/**
 * A plugin that the SDK creates by class name and initializes with its remote configuration.
 * A failed result lets the SDK retry.
 */
interface InitializablePlugin {
    suspend fun initialize(context: Context, config: PluginInitConfig): Result<Unit>
}
