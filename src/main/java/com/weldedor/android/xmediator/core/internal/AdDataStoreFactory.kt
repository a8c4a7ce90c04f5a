package com.weldedor.android.xmediator.core.internal

/**
 * Makes and is the ad data store (PlacementRequestFactory, ProviderBundle); it also receives the
 * MMP plugin's attribution (MmpPluginHandler).
 */
interface AdDataStoreFactory : AdDataStore, AttributionReceiver
