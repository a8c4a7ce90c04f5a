package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every Object-returning method takes a continuation as its last argument, which is the shape of a
 * Kotlin suspend function. updateSession alone is synchronous. Reports select one session, a
 * started_at window in milliseconds, or every stored session.
 */
public interface StatsDao {
    Object addBannerImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation);

    Object addInterstitialImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation);

    Object addRewardedImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation);

    Object addAppOpenImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation);

    Object addNativeImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation);

    Object addInterstitialClose(String sessionId, long duration, Continuation<? super Unit> continuation);

    Object addRewardedClose(String sessionId, long duration, Continuation<? super Unit> continuation);

    Object addAppOpenClose(String sessionId, long duration, Continuation<? super Unit> continuation);

    Object insertSession(SessionRecord session, Continuation<? super Unit> continuation);

    void updateSession(String sessionId, long endTime, long duration);

    Object getSessionReport(String sessionId, Continuation<? super SessionStatsReportEntity> continuation);

    Object getDailyReport(long startMs, long endMs, Continuation<? super SessionStatsReportEntity> continuation);

    Object getLifetimeReport(Continuation<? super SessionStatsReportEntity> continuation);

    Object getLastSessionIds(String currentSession, int count, Continuation<? super List<String>> continuation);
}
