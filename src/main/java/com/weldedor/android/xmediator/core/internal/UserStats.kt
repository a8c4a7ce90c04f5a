package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.time.Duration

/**
 * The user's stats as capping measures them: install age and, per ad type, the first 24 hours'
 * summed eCPM. Java reads the install age as Duration's raw long (RawDurations).
 */
data class UserStats(
    @get:JvmName("getInstallAge") val installAge: Duration,
    @JvmField val ecpmFirst24h: Map<AdType, Float>,
)
