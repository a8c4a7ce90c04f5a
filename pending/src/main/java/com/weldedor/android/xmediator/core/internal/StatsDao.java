package com.weldedor.android.xmediator.core.internal;

/**
 * Every Object-returning method takes a continuation as its last argument, which is the shape of a
 * Kotlin suspend function. deleteRange alone is synchronous. Stats queries and deletes select an
 * hour window given as a start hour plus a span in hours.
 */
public interface StatsDao {
    Object queryStats(long queryStartHours, long historyHours, StatsContinuation continuation);

    Object insertStats(InsertStatsContinuation continuation);

    Object querySession(SessionKey key, SessionContinuation continuation);

    Object addRevenue(String key, double amount, RevenueContinuation continuation);

    Object addCount(String key, int amount, CountContinuation continuation);

    Object addTime(String key, long amount, AdTypeRequestContinuation continuation);

    Object queryKey(String key, KeyContinuation continuation);

    void deleteRange(String key, long queryStartHours, long historyHours);

    Object updateRevenue(String key, double revenue, RevenueContinuation continuation);

    Object updateTime(String key, long time, AdTypeRequestContinuation continuation);

    Object setRevenue(String key, double revenue, RevenueContinuation continuation);

    Object setTime(String key, long timeMs, AdTypeRequestContinuation continuation);

    Object subtractRevenue(String key, double amount, RevenueContinuation continuation);

    Object resetRevenue(String key, double minValue, RevenueContinuation continuation);
}
