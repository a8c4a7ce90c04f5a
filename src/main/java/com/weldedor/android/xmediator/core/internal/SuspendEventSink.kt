/*
 * A suspending sink that accepts events and can flush them.
 */
package com.weldedor.android.xmediator.core.internal

interface SuspendEventSink {
    suspend fun emit(event: SinkEvent)

    suspend fun flush()
}
