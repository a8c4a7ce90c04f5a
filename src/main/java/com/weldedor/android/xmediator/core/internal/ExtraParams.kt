package com.weldedor.android.xmediator.core.internal

/** The remote configuration's opaque payload, handed on with the LoadConfig. */
data class ExtraParams(val payload: String?)
