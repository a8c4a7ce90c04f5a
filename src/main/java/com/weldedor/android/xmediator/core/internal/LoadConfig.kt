package com.weldedor.android.xmediator.core.internal

/**
 * How one placement loads, made by ConfigCache.toLoadConfig from its remote AdTypeConfig: the network
 * ids in config order, the frequency cap (-1 / Long.MAX_VALUE without one), refresh, extra params,
 * targeting, preload, payload and the remote load timeout in milliseconds (null without one).
 */
data class LoadConfig(
    val placementId: String,
    val request: CacheEntryRequest,
    val networkIds: List<String>,
    val capCount: Int,
    val capWindowMs: Long,
    val refreshInterval: RefreshInterval,
    val extraParams: Map<String, Any>?,
    val targeting: Targeting?,
    val preload: Boolean,
    val extra: ExtraParams,
    val remoteLoadTimeout: Long?,
)
