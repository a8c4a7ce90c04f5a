/*
 * Data access contract for segmentation statistics, written as Kotlin suspend functions. Each
 * method takes a Continuation that receives the result, and its Object return value may be the
 * coroutine suspension marker instead of the result.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SegmentationStatsDao {
    Object countAll(Continuation<? super Long> continuation);

    Object countByKey(String key, Continuation<? super Long> continuation);

    Object findSessionId(long timestamp, String key, Continuation<? super Long> continuation);

    Object getEcpmValues(String key, long timestamp, Continuation<? super List<Float>> continuation);

    Object getRecentStats(String key, int limit, Continuation<? super List<SegmentationRecord>> continuation);

    Object getStatsSince(String key, long timestamp, int limit, Continuation<? super List<SegmentationRecord>> continuation);

    Object getStatsUntil(String key, long timestamp, int limit, Continuation<? super List<SegmentationRecord>> continuation);

    /**
     * insertSession takes a WaterfallResultEntity. The two update methods address a stored row by
     * its int id, while the lookups go by key string and timestamp.
     */
    Object insertSession(WaterfallResultEntity waterfallResultEntity, Continuation<? super Unit> continuation);

    Object updateActiveDuration(int id, long duration, Continuation<? super Unit> continuation);

    Object updateTotalDuration(int id, long duration, Continuation<? super Unit> continuation);
}
