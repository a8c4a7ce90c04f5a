package com.weldedor.android.xmediator.core.internal

/** The load events AdLifecycleListener hears; no member of them is read in the first commit. */
sealed interface AdLoadEvents {
    interface Loaded : AdLoadEvents

    interface Failed : AdLoadEvents
}
