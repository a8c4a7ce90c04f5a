package com.weldedor.android.xmediator.core.internal

/** The retry delays (seconds) of the auto-loading fullscreen ads and of the native ads. */
internal object RetryConfig {
    val defaultDelayPolicy: DelayPolicy = DelayPolicy.Enabled(2, 2f, 60)

    val NATIVE: DelayPolicy = DelayPolicy.Enabled(5, 2f, 120)
}
