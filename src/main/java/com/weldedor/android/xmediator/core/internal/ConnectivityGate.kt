package com.weldedor.android.xmediator.core.internal

/** Tells whether the device is online: retries that need the network wait for it. */
internal interface ConnectivityGate {
    val isConnected: Boolean
}
