package com.weldedor.android.xmediator.core.internal

/** The request an ad is stored for (AdCacheStore.storeAd); no member of it is read in the first commit. */
interface AdRequestParams
