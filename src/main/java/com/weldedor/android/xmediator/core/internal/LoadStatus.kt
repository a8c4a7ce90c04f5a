package com.weldedor.android.xmediator.core.internal

/** Why an instance was taken without loading it again. */
enum class LoadStatus {
    ALREADY_LOADED,
}
