package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

/**
 * Where the SDK's initialization stands, as the debugging suite shows it.
 */
enum class InitializationStatus {
    /** initialize has not been called yet. */
    SdkNotInitialized,
    /** initialize has been called and has not finished. */
    Pending,
    Succeeded,
    /** Initialization finished without a configuration, e.g. the backend refused the app key. */
    Failed,
    /** Initialization stopped on an error inside the SDK. */
    SdkFailed,
}
