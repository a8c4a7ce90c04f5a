package com.weldedor.android.xmediator.core.internal

/** The mediation flags placements are built with (ConfigSource.currentSettings). */
data class MediationSettings(
    @JvmField val sessionCappedAtStart: Boolean,
    @JvmField val postBidEnabled: Boolean,
)
