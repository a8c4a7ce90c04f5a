/*
 * Holds session statistics summed over the sessions a report covers, and maps Room's
 * SessionStatsReportEntity onto it. The mapping passes all nineteen fields by position, in
 * declaration order. So adding, removing or reordering a field in either type needs the argument
 * list changed to match, or same-typed values such as the Int counts would land in the wrong field
 * without any error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsReportEntity

/**
 * Session statistics summed over the sessions a report covers: session count, durations, and per
 * format the impressions, eCPM sums, closes and close durations.
 */
data class SessionStatsReport(
    val sessionCount: Int,
    val activeTime: Long,
    val totalTime: Long,
    val bannerImpressions: Int,
    val interstitialImpressions: Int,
    val rewardedImpressions: Int,
    val appOpenImpressions: Int,
    val nativeImpressions: Int,
    val sumBannerEcpm: Double,
    val sumInterstitialEcpm: Double,
    val sumRewardedEcpm: Double,
    val sumAppOpenEcpm: Double,
    val sumNativeEcpm: Double,
    val interstitialCloses: Int,
    val rewardedCloses: Int,
    val appOpenCloses: Int,
    val sumInterstitialDuration: Long,
    val sumRewardedDuration: Long,
    val sumAppOpenDuration: Long,
)

/**
 * A field-for-field copy; no value is converted or checked.
 */
fun SessionStatsReportEntity.toSessionStatsReport(): SessionStatsReport = SessionStatsReport(
    sessionCount, activeTime, totalTime,
    bannerImpressions, interstitialImpressions, rewardedImpressions, appOpenImpressions, nativeImpressions,
    sumBannerEcpm, sumInterstitialEcpm, sumRewardedEcpm, sumAppOpenEcpm, sumNativeEcpm,
    interstitialCloses, rewardedCloses, appOpenCloses,
    sumInterstitialDuration, sumRewardedDuration, sumAppOpenDuration,
)
