package com.weldedor.android.xmediator.core.internal

/** An event an AdTimer handles. */
internal interface TimerEvent
