/*
 * Reads and writes per-session ad statistics in the segmentation_session_stats table through Room.
 * Each public method binds its arguments, then hands the database and a callable built from this
 * DAO to CoroutinesRoom, which suspends the caller until the work finishes; updateSession instead
 * runs its prepared statement directly. The three report methods share one aggregate column list
 * and one result callable and differ only in which rows their WHERE clause admits. Write callables
 * receive this DAO, so the adapter and statement fields are state they can share for the DAO's
 * lifetime.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase;
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over segmentation_session_stats. Reads run outside a transaction with a cancellation
 * signal. Writes run in a transaction through CoroutinesRoom, except updateSession, which
 * blocks the calling thread.
 */
public final class SessionStatsRoomDao implements StatsDao {
    /**
     * Built over the same database as every statement holder below, and reachable by each callable
     * through the DAO reference it is given.
     */
    public final SessionStatsInsertionAdapter __insertAdapterOfSessionStatsRoomEntity;
    public final RoomDatabase __db;
    /**
     * The only statement this class binds itself, in updateSession; it is acquired for each call
     * and must be released afterwards so the holder can hand it out again.
     */
    public final SessionTimesUpdateStatement __preparedStmtOfUpdateSessionTimes;
    /**
     * One holder for each add method below: five impression formats and three close formats.
     */
    public final BannerImpressionUpdateStatement __preparedStmtOfAddBannerImpression;
    public final IttImpressionUpdateStatement __preparedStmtOfAddInterstitialImpression;
    public final RewardedImpressionUpdateStatement __preparedStmtOfAddRewardedImpression;
    public final AppOpenImpressionUpdateStatement __preparedStmtOfAddAppOpenImpression;
    public final NativeImpressionUpdateStatement __preparedStmtOfAddNativeImpression;
    public final IttCloseUpdateStatement __preparedStmtOfAddInterstitialClose;
    public final RewardedCloseUpdateStatement __preparedStmtOfAddRewardedClose;
    public final AppOpenCloseUpdateStatement __preparedStmtOfAddAppOpenClose;

    /**
     * Everything is built once from the single database passed in and reused by every later call
     * on this DAO.
     */
    public SessionStatsRoomDao(SessionStatsDatabase sessionStatsDatabase) {
        this.__db = sessionStatsDatabase;
        this.__insertAdapterOfSessionStatsRoomEntity = new SessionStatsInsertionAdapter(sessionStatsDatabase);
        this.__preparedStmtOfUpdateSessionTimes = new SessionTimesUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddBannerImpression = new BannerImpressionUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddInterstitialImpression = new IttImpressionUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddRewardedImpression = new RewardedImpressionUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddAppOpenImpression = new AppOpenImpressionUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddNativeImpression = new NativeImpressionUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddInterstitialClose = new IttCloseUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddRewardedClose = new RewardedCloseUpdateStatement(sessionStatsDatabase);
        this.__preparedStmtOfAddAppOpenClose = new AppOpenCloseUpdateStatement(sessionStatsDatabase);
    }

    @Override
    public final Object getLastSessionIds(String currentSession, int count, Continuation<? super List<String>> continuation) {
        // Returns up to count session ids other than currentSession, newest rowId first. In SQLite a
        // negative LIMIT means no limit, so count = -1 returns all of them.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n            SELECT\n                session_id\n                FROM segmentation_session_stats\n            WHERE session_id != ?\n            ORDER BY rowId DESC\n            LIMIT ?\n            ", 2);
        // Placeholders are 1-based and filled in SQL order, first the session to exclude, then the
        // row limit; the 2 passed to acquire is that placeholder count.
        roomSQLiteQueryAcquire.bindString(1, currentSession);
        roomSQLiteQueryAcquire.bindLong(2, count);
        // Rows come back newest rowId first: with rows 3, 5 and 7 besides the current session and
        // count 2, the result is the ids of rows 7 and 5.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new RecentSessionIdsQueryCallable(this, roomSQLiteQueryAcquire), continuation);
    }

    @Override
    public final Object getSessionReport(String sessionId, Continuation<? super SessionStatsReportEntity> continuation) {
        // This is an aggregate query, so it always yields one row. When no row matches sessionId,
        // sessionCount is 0 and every SUM column is NULL, not 0.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        WHERE session_id = ?\n        ", 1);
        // The id is compared exactly; if several rows carry it, their columns are summed together
        // and sessionCount shows how many there were.
        roomSQLiteQueryAcquire.bindString(1, sessionId);
        // All three reports map their row through SessionStatsReportQuery, so the column aliases
        // must stay identical across the three queries.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new SessionStatsReportQuery(this, roomSQLiteQueryAcquire), continuation);
    }

    @Override
    public final Object getDailyReport(long startMs, long endMs, Continuation<? super SessionStatsReportEntity> continuation) {
        // The window is half-open, started_at in [startMs, endMs). Adjacent windows [a, b) and [b, c)
        // never count a session twice, and endMs <= startMs matches nothing.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        WHERE started_at >= ?\n            AND started_at < ?\n        ", 2);
        // For the day from 86,400,000 to 172,800,000 ms, a session started at exactly 172,800,000
        // falls into the next day's report, not this one.
        roomSQLiteQueryAcquire.bindLong(1, startMs);
        roomSQLiteQueryAcquire.bindLong(2, endMs);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new SessionStatsReportQuery(this, roomSQLiteQueryAcquire), continuation);
    }

    @Override
    public final Object getLifetimeReport(Continuation<? super SessionStatsReportEntity> continuation) {
        // There is no WHERE clause and no binding, hence the 0 passed to acquire; the sums cover
        // every row, and an empty table gives the same single row as an unmatched session id.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("\n        SELECT\n            COUNT(session_id)       AS sessionCount,\n            SUM(active_duration)    AS activeTime,\n            SUM(total_duration)     AS totalTime,\n            SUM(ban_imps)           AS bannerImpressions,\n            SUM(itt_imps)           AS interstitialImpressions,\n            SUM(rew_imps)           AS rewardedImpressions,\n            SUM(apo_imps)           AS appOpenImpressions,\n            SUM(nat_imps)           AS nativeImpressions,\n            SUM(sum_ban_ecpm)       AS sumBannerEcpm,\n            SUM(sum_itt_ecpm)       AS sumInterstitialEcpm,\n            SUM(sum_rew_ecpm)       AS sumRewardedEcpm,\n            SUM(sum_apo_ecpm)       AS sumAppOpenEcpm,\n            SUM(sum_nat_ecpm)       AS sumNativeEcpm,\n            SUM(itt_closes)         AS interstitialCloses,\n            SUM(rew_closes)         AS rewardedCloses,\n            SUM(apo_closes)         AS appOpenCloses,\n            SUM(sum_itt_duration)   AS sumInterstitialDuration,\n            SUM(sum_rew_duration)   AS sumRewardedDuration,\n            SUM(sum_apo_duration)   AS sumAppOpenDuration\n        FROM segmentation_session_stats\n        ", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new SessionStatsReportQuery(this, roomSQLiteQueryAcquire), continuation);
    }

    @Override
    public final Object insertSession(SessionRecord sessionStats, Continuation<? super Unit> continuation) {
        // The callable gets the whole record plus this DAO, and this call resumes only after Room
        // has finished running it.
        return CoroutinesRoom.execute(this.__db, true, new UpsertSessionCallable(this, sessionStats), continuation);
    }

    @Override
    public final void updateSession(String sessionId, long endTime, long duration) {
        // Room checks that this blocking method is not called from inside a suspending transaction
        // and throws if it is.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatementAcquire = this.__preparedStmtOfUpdateSessionTimes.acquire();
        // Bind order must match the prepared statement's placeholders: end time at index 1,
        // duration at 2, session id at 3.
        supportSQLiteStatementAcquire.bindLong(1, endTime);
        supportSQLiteStatementAcquire.bindLong(2, duration);
        supportSQLiteStatementAcquire.bindString(3, sessionId);
        try {
            // beginTransaction sits inside the outer try so that the statement is still released
            // if opening the transaction throws.
            this.__db.beginTransaction();
            try {
                // The affected-row count it returns is discarded, so an update that touches no row
                // goes unreported.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                // If setTransactionSuccessful has not run, endTransaction rolls the update back.
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateSessionTimes.release(supportSQLiteStatementAcquire);
        }
    }

    @Override
    public final Object addInterstitialClose(String sessionId, long duration, Continuation<? super Unit> continuation) {
        // Close methods pass a long duration and impression methods a float eCPM; each callable
        // takes the DAO, the value and then the session id, the reverse of this method's argument
        // order.
        return CoroutinesRoom.execute(this.__db, true, new AddInterstitialCloseCallable(this, duration, sessionId), continuation);
    }

    @Override
    public final Object addInterstitialImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation) {
        // The float eCPM is handed over as it is; no rounding happens in this method.
        return CoroutinesRoom.execute(this.__db, true, new AddInterstitialImpressionCallable(this, ecpm, sessionId), continuation);
    }

    @Override
    public final Object addRewardedImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation) {
        // Like the other add methods, this suspends until the write completes, so a report read
        // afterwards by the same caller includes it.
        return CoroutinesRoom.execute(this.__db, true, new AddRewardedImpressionCallable(this, ecpm, sessionId), continuation);
    }

    @Override
    public final Object addAppOpenImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new AddAppOpenImpressionCallable(this, ecpm, sessionId), continuation);
    }

    @Override
    public final Object addRewardedClose(String sessionId, long duration, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new AddRewardedCloseCallable(this, duration, sessionId), continuation);
    }

    @Override
    public final Object addBannerImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation) {
        // Banner and native impressions have no close method in this DAO; only the interstitial,
        // rewarded and app-open formats record closes.
        return CoroutinesRoom.execute(this.__db, true, new AddBannerImpressionCallable(this, ecpm, sessionId), continuation);
    }

    @Override
    public final Object addNativeImpression(String sessionId, float ecpm, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new AddNativeImpressionCallable(this, ecpm, sessionId), continuation);
    }

    @Override
    public final Object addAppOpenClose(String sessionId, long duration, Continuation<? super Unit> continuation) {
        // App-open closes take the same path as interstitial and rewarded closes, each through its
        // own callable.
        return CoroutinesRoom.execute(this.__db, true, new AddAppOpenCloseCallable(this, duration, sessionId), continuation);
    }
}
