package com.weldedor.android.xmediator.core.internal

/** The load events AdLifecycleListener hears. */
sealed interface AdLoadEvents {
    interface Loaded : AdLoadEvents

    interface Failed : AdLoadEvents
}
