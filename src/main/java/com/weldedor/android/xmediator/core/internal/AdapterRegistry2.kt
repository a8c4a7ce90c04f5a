package com.weldedor.android.xmediator.core.internal

/** The registry of adapters a placement loads with (PlacementRequestFactory); no member of it is called by these callers. */
interface AdapterRegistry2
