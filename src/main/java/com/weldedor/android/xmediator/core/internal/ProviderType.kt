package com.weldedor.android.xmediator.core.internal

/** Who serves an ad, as viewability keys and toggles name it. */
enum class ProviderType(@JvmField val providerName: String) {
    X3M("x3m"),
}
