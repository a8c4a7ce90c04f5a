package com.weldedor.android.xmediator.core.internal

/** The request an ad is stored for (AdCacheStore.storeAd). */
interface AdRequestParams
