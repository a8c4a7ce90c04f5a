package com.weldedor.android.xmediator.core.internal

/** Gives a placement the adapters of its registry (PlacementRequestFactory). */
internal data class AdapterProvider2(val adapterRegistry: AdapterRegistry2)
