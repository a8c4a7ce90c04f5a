package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.net.ConnectivityManager

/** Online while the SDK's context sees a connected active network. */
internal object DefaultConnectivityGate : ConnectivityGate {
    @Suppress("DEPRECATION")
    override val isConnected: Boolean
        get() {
            val manager = DebuggingSuiteContainer.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }
}
