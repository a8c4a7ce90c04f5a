package com.weldedor.android.xmediator.core.internal

/** A source of the IAB consent values; init starts watching it. */
interface ConsentReader {
    fun init()
}
