package com.weldedor.android.xmediator.core.internal

/** The keys of the device properties; the collectors spell each key's text out, lower-cased. */
enum class DeviceInfoKey {
    CONNECTION_TYPE,
}
