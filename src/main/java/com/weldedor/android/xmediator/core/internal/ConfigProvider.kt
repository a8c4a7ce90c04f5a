package com.weldedor.android.xmediator.core.internal

/** Gives the SDK config (PlacementRequest); no member of it is called by these callers. */
interface ConfigProvider
