package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

/**
 * One ad held in an ad type's cache, in cache order: the instance that loaded it and the ecpm and
 * priority it competes with (the values popEditAd changes).
 */
data class CachedItemInfo(
    val instanceId: String,
    val networkName: String,
    val ecpm: Float,
    val priority: Int,
)
