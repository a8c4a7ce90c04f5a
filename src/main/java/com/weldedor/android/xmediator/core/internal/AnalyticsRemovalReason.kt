/*
 * Three removal reasons, matching CacheRemovalReason's constants one for one.
 */
package com.weldedor.android.xmediator.core.internal

enum class AnalyticsRemovalReason { POPPED, EXPIRED, SIZE_LIMIT_EVICTION }
