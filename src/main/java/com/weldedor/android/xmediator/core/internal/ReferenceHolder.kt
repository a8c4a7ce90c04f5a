package com.weldedor.android.xmediator.core.internal

/** A slot for one Payload: put replaces it, take hands it out and empties the slot. */
interface ReferenceHolder {
    fun take(): Payload?

    fun put(payload: Payload)
}
