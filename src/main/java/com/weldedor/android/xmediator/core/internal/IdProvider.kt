package com.weldedor.android.xmediator.core.internal

/** A stable id for this install, until reset makes the next one new. */
internal interface IdProvider {
    suspend fun getId(): String

    suspend fun reset()
}
