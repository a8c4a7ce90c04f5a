package com.weldedor.android.xmediator.core.internal

/** A store of ad data (PlacementRequest): the session ads are shown in (SdkStateBuilder), null with none. */
interface AdDataStore {
    fun load(): String?
}
