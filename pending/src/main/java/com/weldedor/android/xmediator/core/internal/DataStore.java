/*
 * Persistence interface for sessions, impressions, segmentation stats and ad revenue. Each method
 * takes a continuation and returns Object in the coroutine suspend style.
 */
package com.weldedor.android.xmediator.core.internal;

public interface DataStore {

    Object getSessionStats(long from, long to, GetSessionStatsContinuation completion);

    Object saveSession(SaveSessionContinuation completion);

    Object saveImpression(SaveImpressionContinuation completion);

    Object updateSegmentationStats(SegmentationStatsUpdate update, UpdateSegmentationStatsContinuation completion);

    Object addAdRevenue(String id, double revenue, AddAdRevenueContinuation completion);

    Object removeImpressions(String id, RemoveImpressionsContinuation completion);
}
