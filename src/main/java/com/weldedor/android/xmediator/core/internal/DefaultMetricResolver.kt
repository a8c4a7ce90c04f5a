package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Date

/**
 * Measures a condition's metric when a rule is checked. Impressions are counted in the impressions
 * table over the metric's lifetime (all of it, the current session, or the last rolling window) and
 * among the ad types and ad spaces its params name, within the capping timeout. The other metrics
 * (install age, first-24h eCPM) are PropertiesMetricsCollector's, measured now.
 */
class DefaultMetricResolver(
    private val impressions: ImpressionDao,
    private val timeoutSource: TimeoutSource,
    private val properties: () -> AdLoader3 = { DebuggingSuiteContainer.propertiesMetricsCollector.value },
    private val sessionId: () -> String?,
) : MetricResolver {

    override fun resolve(metric: AdRequest4): AdResult {
        if (metric.id != CappingMetric.IMPRESSIONS) return runBlocking { properties().load(metric, AdSlot(Date())) }
        val count = runBlocking(Dispatchers.IO) {
            withTimeoutOrNull(durationOf(timeoutSource.timeout)) { countImpressions(metric) }
        }
        return count?.let { AdResult.NumberValue(it.toDouble()) } ?: AdResult.Missing.INSTANCE
    }

    /** Null when the lifetime is the current session and no session has started. */
    private suspend fun countImpressions(metric: AdRequest4): Int? {
        val lifetime = metric.lifetime
        val since = if (lifetime is CapLifetime.RollingWindow) {
            System.currentTimeMillis() - durationOf(lifetime.duration).inWholeMilliseconds
        } else {
            0L
        }
        val session = if (lifetime is CapLifetime.Session) sessionId() ?: return null else null
        // Each impression has one ad type and one ad space, so the counts of the pairs add up.
        val adTypes = metric.params?.adTypes?.map { it.value } ?: listOf(null)
        val adSpaces = metric.params?.adSpaces ?: listOf(null)
        return adTypes.sumOf { adType ->
            adSpaces.sumOf { adSpace -> impressions.countImpressions(since, session, adType, adSpace) }
        }
    }
}
