package com.weldedor.android.xmediator.core.internal

/** An ad's status; StatusStateMapper and ResultStatusMapper map it by ordinal. */
enum class AdStatus { IDLE, PRIMARY, SECONDARY }
