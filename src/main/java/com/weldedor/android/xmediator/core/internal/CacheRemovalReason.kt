/*
 * Why an ad left a cache, as CacheListener.onRemoved receives it.
 */
package com.weldedor.android.xmediator.core.internal

enum class CacheRemovalReason { POPPED, EXPIRED, SIZE_LIMIT_EVICTION }
