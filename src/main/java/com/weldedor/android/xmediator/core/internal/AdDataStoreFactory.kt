package com.weldedor.android.xmediator.core.internal

/** The store of the ad data that requests carry; it also receives attribution (MmpPluginHandler). */
interface AdDataStoreFactory : AttributionReceiver
