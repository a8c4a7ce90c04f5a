package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

/**
 * The debugging tool a mediation offers in the integration report.
 */
enum class MediatorDebugger {
    MAX,
    X3M,
    LEVELPLAY,
    ADMOB,
    FAIRBID,
}
