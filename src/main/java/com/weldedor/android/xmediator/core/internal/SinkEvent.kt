package com.weldedor.android.xmediator.core.internal

/** An event a SuspendEventSink takes. */
interface SinkEvent
