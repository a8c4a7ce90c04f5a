package com.weldedor.android.xmediator.core.internal

/** The logger a ServiceContainer holds; no member of it is called in the first commit. */
class InternalLogger
