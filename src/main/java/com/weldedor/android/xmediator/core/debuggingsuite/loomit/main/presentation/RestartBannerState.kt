package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.presentation

/**
 * Why the Loomit main menu asks for an app restart: an A/B group was forced, or a forced group was reset.
 */
enum class RestartBannerState {
    AFTER_FORCE_SET,
    AFTER_RESET,
}
