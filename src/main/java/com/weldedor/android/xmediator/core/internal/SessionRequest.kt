package com.weldedor.android.xmediator.core.internal

/** The request a SessionInfo snapshot is built for (SdkStateBuilder); no member of it is read. */
interface SessionRequest
