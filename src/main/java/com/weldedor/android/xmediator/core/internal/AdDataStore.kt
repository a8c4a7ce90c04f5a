package com.weldedor.android.xmediator.core.internal

/** A store of ad data (PlacementRequest); no member of it is called in the first commit. */
interface AdDataStore
