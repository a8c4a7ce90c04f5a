/*
 * Records per-session ad statistics into a StatsDao and reads aggregate reports back from it,
 * acting as both the recorder and the stats source. Each method makes one repository call, using
 * only the session id from the event and routing impressions and closes to the DAO method for
 * their ad type. Every repository exception is caught and logged under the session-db category
 * instead of being thrown, so failed writes are dropped and failed reads return null. No state is
 * kept here beyond the repository reference.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class SessionStatsTracker(private val repository: StatsDao) : AdSessionStatsSource, SessionStatsRecorder {
    /**
     * Sends the revenue to the DAO method for the ad's type; for example, a BANNER impression
     * worth 0.5 calls addBannerImpression(sessionId, 0.5). A repository exception is logged as a
     * warning naming the type.
     */
    override suspend fun trackImpression(sessionEvent: SessionEvent, adtype: AdType, revenueValue: Float) {
        try {
            when (adtype) {
                AdType.BANNER -> {
                    repository.addBannerImpression(sessionEvent.sessionId, revenueValue)
                    return
                }
                AdType.INTERSTITIAL -> {
                    repository.addInterstitialImpression(sessionEvent.sessionId, revenueValue)
                    return
                }
                AdType.APP_OPEN -> {
                    repository.addAppOpenImpression(sessionEvent.sessionId, revenueValue)
                    return
                }
                AdType.REWARDED -> {
                    repository.addRewardedImpression(sessionEvent.sessionId, revenueValue)
                    return
                }
                AdType.NATIVE -> {
                    repository.addNativeImpression(sessionEvent.sessionId, revenueValue)
                    return
                }
            }
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error tracking impression for adType ").append(adtype).append(": "))
            }
        }
    }

    /**
     * Only interstitial, app open and rewarded ads have a stored close time; banner, native or any
     * other type falls to the else branch, which logs a warning and stores nothing.
     */
    override suspend fun trackClose(sessionEvent: SessionEvent, adtype: AdType, closeTime: Long) {
        try {
            when (adtype) {
                AdType.INTERSTITIAL -> {
                    repository.addInterstitialClose(sessionEvent.sessionId, closeTime)
                    return
                }
                AdType.APP_OPEN -> {
                    repository.addAppOpenClose(sessionEvent.sessionId, closeTime)
                    return
                }
                AdType.REWARDED -> {
                    repository.addRewardedClose(sessionEvent.sessionId, closeTime)
                    return
                }
                else -> {
                    XMediatorLogger.warning(Category.segSessionDb) { "Attempted to track close for ad type $adtype" }
                    return
                }
            }
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error tracking close for adType ").append(adtype).append(": "))
            }
        }
    }

    /**
     * A failure here is logged at error level, while the other methods log warnings.
     */
    override suspend fun addSession(sessionEvent: SessionEvent) {
        try {
            repository.insertSession(SessionRecord(sessionEvent.sessionId, sessionEvent.startTime, sessionEvent.endTime, sessionEvent.duration))
        } catch (exc: Exception) {
            XMediatorLogger.error(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error adding new session: "))
            }
        }
    }

    /**
     * Not a suspend function, so the update runs on the caller's thread; it changes only end time
     * and duration, keyed by session id.
     */
    override fun updateSession(sessionEvent: SessionEvent) {
        try {
            repository.updateSession(sessionEvent.sessionId, sessionEvent.endTime, sessionEvent.duration)
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error updating session: "))
            }
        }
    }

    /**
     * An exception from the lookup or from toSessionStatsReport yields null, so null means the
     * report could not be built.
     */
    override suspend fun generateSessionReport(sessionId: String): SessionStatsReport? {
        try {
            return repository.getSessionReport(sessionId).toSessionStatsReport()
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error generating report for session ").append(sessionId).append(": "))
            }
            return null
        }
    }

    /**
     * The window bounds go straight to getDailyReport; the failure log names only the start time.
     */
    override suspend fun generateDailyReport(startMs: Long, endMs: Long): SessionStatsReport? {
        try {
            return repository.getDailyReport(startMs, endMs).toSessionStatsReport()
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error generating report for date ").append(startMs).append(": "))
            }
            return null
        }
    }

    /**
     * Same null-on-failure rule as the other report builders, with no session or time argument.
     */
    override suspend fun generateLifetimeReport(): SessionStatsReport? {
        try {
            return repository.getLifetimeReport().toSessionStatsReport()
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error generating lifetime report: "))
            }
            return null
        }
    }

    /**
     * Passes currentSession and the count straight to the DAO; null signals a failed query, not an
     * empty result.
     */
    override suspend fun getLastSessionIds(currentSession: String, numberOfSessions: Int): List<String>? {
        try {
            return repository.getLastSessionIds(currentSession, numberOfSessions)
        } catch (exc: Exception) {
            XMediatorLogger.warning(Category.segSessionDb) {
                appendExceptionMessage(exc, StringBuilder("Error getting last session IDs: "))
            }
            return null
        }
    }

}
