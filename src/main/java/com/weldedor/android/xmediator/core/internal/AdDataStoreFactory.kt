package com.weldedor.android.xmediator.core.internal

/** Makes and is the ad data store (PlacementRequestFactory, ProviderBundle). */
interface AdDataStoreFactory : AdDataStore
