package com.weldedor.android.xmediator.core.internal

/** The base of the ad timers (AdTimer). */
internal interface AdTimerBase
