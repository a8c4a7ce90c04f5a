package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Aggregate read-only queries over the segmentation session stats of a set of sessions.
 */
public interface SegmentationStatsReader {

    /** Returns the total eCPM across [sessionUUIDs]. */
    Object getTotalEcpm(Set<? extends SegmentationSession> sessionUUIDs,
                        Continuation<? super Double> continuation);

    /** Returns the average eCPM across [sessionUUIDs]. */
    Object getAverageEcpm(Set<? extends SegmentationSession> sessionUUIDs,
                          Continuation<? super Double> continuation);

    /** Returns the impression count across [sessionUUIDs]. */
    Object getImpressionCount(Set<? extends SegmentationSession> sessionUUIDs,
                              Continuation<? super Long> continuation);

    /** Returns the completed count across [sessionUUIDs]. */
    Object getCompletedCount(Set<? extends SegmentationSession> sessionUUIDs,
                             Continuation<? super Integer> continuation);

    /** Returns the median eCPM across [sessionUUIDs]. */
    Object getMedianEcpm(Set<? extends SegmentationSession> sessionUUIDs,
                         Continuation<? super Double> continuation);
}
