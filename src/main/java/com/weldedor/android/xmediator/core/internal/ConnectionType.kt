package com.weldedor.android.xmediator.core.internal

/** The device's network connection, reported lower-cased under connection_type. */
enum class ConnectionType {
    WIFI,
    CELLULAR,
    NONE,
}
