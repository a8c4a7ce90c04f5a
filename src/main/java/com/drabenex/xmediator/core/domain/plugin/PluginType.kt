package com.drabenex.xmediator.core.domain.plugin

/**
 * The role a plugin is registered under.
 */
enum class PluginType {
    MMP,
}
