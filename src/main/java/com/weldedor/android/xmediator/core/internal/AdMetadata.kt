package com.weldedor.android.xmediator.core.internal

/** What is stored with an ad for a time-to-live (AdCacheStore.storeWithTtl). */
interface AdMetadata
