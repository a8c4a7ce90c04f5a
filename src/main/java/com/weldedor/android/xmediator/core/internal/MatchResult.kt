package com.weldedor.android.xmediator.core.internal

/** Whether a rule caps the ad type and ad space it was checked against. */
enum class MatchResult {
    MATCH,
    NO_MATCH,
}
