package com.weldedor.android.xmediator.core.internal

/** Network names the core itself tells apart. */
internal object AdNetwork {
    /** The SDK's own demand. */
    const val X3M = "x3m"
}
