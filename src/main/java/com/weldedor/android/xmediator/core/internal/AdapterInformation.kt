package com.weldedor.android.xmediator.core.internal

/**
 * The waterfall instance an outcome belongs to: its configured id, name, network, eCPM and
 * priority, the config it came from and its skip info.
 */
data class AdapterInformation(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val network: String,
    @JvmField val ecpm: Float?,
    @JvmField val priority: Int,
    @JvmField val usesSubNetwork: Boolean,
    @JvmField val config: InstanceConfig,
    @JvmField val skipInfo: InstanceSkipInfo?,
) {
    val key: String get() = config.key
}
