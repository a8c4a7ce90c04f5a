package com.weldedor.android.xmediator.core.internal

/**
 * How much the memory stats sources collect: LOW the basics, MEDIUM also the app's own figures,
 * HIGH the full detail. UNSET lets each source use its own default. Sources compare ordinals, so
 * the order matters.
 */
enum class MemoryTrimLevel {
    UNSET,
    LOW,
    MEDIUM,
    HIGH,
}
