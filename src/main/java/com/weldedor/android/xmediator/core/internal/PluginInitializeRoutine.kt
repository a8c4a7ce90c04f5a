/*
 * A suspending wrapper that passes the Android context and plugin config straight to the plugin's
 * initialize and returns its result.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.plugin.InitializablePlugin
import com.drabenex.xmediator.core.domain.plugin.PluginInitConfig

internal suspend fun pluginInitializeRoutine(
    plugin: InitializablePlugin,
    context: Context,
    config: PluginInitConfig,
) = plugin.initialize(context, config)
