package com.weldedor.android.xmediator.core.internal

/** The network config a placement request carries. */
interface NetworkConfig
