package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.AdTypeLogger

/** The logger that CoroutineExceptionLogger writes a failed coroutine to. */
data class SdkLoggingContext(@JvmField val logger: AdTypeLogger)
