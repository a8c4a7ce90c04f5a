package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.time.Duration.Companion.milliseconds

/**
 * The SDK's metrics store, over the data the SDK keeps. The user's stats start at the install date
 * the app gave (UserProperties), or else at the first impression recorded, or else now. Install age
 * runs from that start to now; the first-24h eCPM sums, per ad type, the eCPM of the impressions
 * recorded in the 24 hours from it.
 */
internal class DefaultMetricsStoreFactory(
    private val impressions: ImpressionDao,
    private val userProperties: UserPropertiesProvider,
) : MetricsStoreFactory {

    /** Blocks on the impressions table: the capping metrics are read synchronously. */
    override fun settingsFor(scope: FetchKind.Scope): StoredMetrics = runBlocking(Dispatchers.IO) { load() }

    override suspend fun create(kind: FetchKind.LoadedAd): StoredMetrics = load()

    private suspend fun load(): StoredMetrics {
        val now = System.currentTimeMillis()
        val start = userProperties.userProperties.get().installDate?.time ?: impressions.firstImpressionDate() ?: now
        val ecpm = impressions.sumEcpmByAdType(start, start + DAY_MILLIS)
        val ecpmFirst24h = AdType.entries.mapNotNull { type -> ecpm[type.value]?.let { type to it.toFloat() } }.toMap()
        return StoredMetrics(UserStats((now - start).milliseconds, ecpmFirst24h))
    }

    private companion object {
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
