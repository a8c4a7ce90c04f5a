/*
 * Storage contract for ads, ad events and metadata kept for a time-to-live, which also exposes the
 * segmentation stats reads it inherits. Only storeEvent takes a continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AdCacheStore extends SegmentationStatsReader {
   Object storeAd(String key, String unit, AdType adType, float ecpm, String adId, AdRequestParams provider);

   Object storeEvent(AdEventRecord record, Continuation<? super Unit> continuation);

   Object storeWithTtl(String key, long ttl, AdMetadata metadata);
}
