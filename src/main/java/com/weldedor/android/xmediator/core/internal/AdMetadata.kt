package com.weldedor.android.xmediator.core.internal

/** What is stored with an ad for a time-to-live (AdCacheStore.storeWithTtl); no member of it is read in the first commit. */
interface AdMetadata
