package com.weldedor.android.xmediator.core.internal

/** The logger a ServiceContainer holds. */
class InternalLogger
