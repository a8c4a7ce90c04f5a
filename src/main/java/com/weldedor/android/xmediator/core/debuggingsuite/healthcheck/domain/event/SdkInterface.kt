package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event

/**
 * Which of the SDK's public APIs the app called: Simplified is the legacy XMediatorSdk one.
 */
enum class SdkInterface {
    Simplified,
}
