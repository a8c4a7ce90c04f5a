package com.weldedor.android.xmediator.core.internal

/** The core's side of a load error (LoadFailure): its Kind names the public LoadError it stands for. */
class LoadError private constructor() {
    enum class Kind { APP_DISABLED, PLACEMENT_DISABLED, ALREADY_USED, NO_FILL, REQUEST_FAILED }
}
