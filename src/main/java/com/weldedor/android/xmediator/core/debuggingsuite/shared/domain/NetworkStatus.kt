/*
 * Both outcomes carry the network's name, and a when over the sealed class needs only Successful
 * and Failed.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/**
 * How a network's initialization ended.
 */
sealed class NetworkStatus {
    abstract val name: String

    data class Successful(override val name: String) : NetworkStatus()

    data class Failed(override val name: String) : NetworkStatus()
}
