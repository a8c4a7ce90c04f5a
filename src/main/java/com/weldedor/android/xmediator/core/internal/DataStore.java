/*
 * Persistence interface for sessions, impressions, segmentation stats and ad revenue. Each method
 * takes a continuation and returns Object in the coroutine suspend style.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataStore {

    Object getSessionStats(long from, long to, Continuation<? super SessionStatsReport> completion);

    Object saveSession(Continuation<? super Unit> completion);

    Object saveImpression(Continuation<? super Unit> completion);

    Object updateSegmentationStats(SegmentationStatsUpdate update, Continuation<? super Unit> completion);

    Object addAdRevenue(String id, double revenue, Continuation<? super Unit> completion);

    Object removeImpressions(String id, Continuation<? super Unit> completion);
}
