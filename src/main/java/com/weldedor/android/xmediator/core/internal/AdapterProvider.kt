package com.weldedor.android.xmediator.core.internal

/** Finds the adapter of a network by its name; null when it has none. */
interface AdapterProvider {
    fun findAdapter(networkName: String): Adapter?
}
