package com.weldedor.android.xmediator.core.internal

/** Where the app's process lifecycle stands, as LifecycleInfoProvider reports it. */
enum class LifecycleStatus {
    RESUMED,
    PAUSED,
    CREATED,
    UNKNOWN,
}
