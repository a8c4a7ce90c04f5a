package com.weldedor.android.xmediator.core.internal

/** A value that steps on each update and goes back to its start on reset (the retry times). */
interface ResettableValue {
    val value: Long

    fun update()

    /** Goes back to the start; false when the value already was there. */
    fun reset(): Boolean
}
