package com.weldedor.android.xmediator.core.internal

/** Gives the SDK config (PlacementRequest): the init's timing params (SdkStateBuilder), null before an init gave them. */
interface ConfigProvider {
    fun load(): InitParams?
}
