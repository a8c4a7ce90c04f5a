package com.weldedor.android.xmediator.core.internal

/** The network config a placement request carries; no member of it is called in the first commit. */
interface Provider2
