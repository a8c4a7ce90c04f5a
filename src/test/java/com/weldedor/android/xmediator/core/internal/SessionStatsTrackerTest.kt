/*
 * Checks that SessionStatsTracker's report for one session, built from a fresh Room database,
 * includes only that session's impressions and closes, grouped by ad type.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionStatsTrackerTest {

    @Test
    fun theSessionReportSumsTheImpressionsAndClosesTrackedForTheSession() = runBlocking {
        val database = SessionStatsDatabase.create(RuntimeEnvironment.getApplication())
        val tracker = SessionStatsTracker(database.getDao())
        val session = SessionEvent("s1", 1_000L, 40L, 60L)
        val other = SessionEvent("s2", 2_000L, 1L, 1L)
        tracker.addSession(session)
        tracker.addSession(other)

        tracker.trackImpression(session, AdType.BANNER, 0.5f)
        tracker.trackImpression(session, AdType.BANNER, 1.5f)
        tracker.trackImpression(session, AdType.INTERSTITIAL, 2f)
        tracker.trackImpression(session, AdType.REWARDED, 4f)
        tracker.trackImpression(session, AdType.APP_OPEN, 8f)
        tracker.trackImpression(session, AdType.NATIVE, 0.25f)
        tracker.trackClose(session, AdType.INTERSTITIAL, 300L)
        tracker.trackClose(session, AdType.REWARDED, 500L)
        tracker.trackClose(session, AdType.REWARDED, 700L)
        tracker.trackClose(session, AdType.APP_OPEN, 900L)
        // This impression goes to s2, so its 16.0 banner must not appear in the s1 report.
        tracker.trackImpression(other, AdType.BANNER, 16f)

        // The report starts with 1, then 40 and 60 from the session event. Impression counts are 2
        // for banner and 1 for each other type. eCPM sums are 0.5 + 1.5 = 2.0 for banner, then
        // 2.0, 4.0, 8.0 and 0.25. Close counts are 1, 2 and 1, and close durations are 300, 500 +
        // 700 = 1200 and 900, for interstitial, rewarded and app-open.
        assertEquals(
            SessionStatsReport(
                1, 40L, 60L,
                2, 1, 1, 1, 1,
                2.0, 2.0, 4.0, 8.0, 0.25,
                1, 2, 1,
                300L, 1_200L, 900L,
            ),
            tracker.generateSessionReport("s1"),
        )
        database.close()
    }
}
