package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.infrastructure

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAd
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.AdRepositoryInspectorDataProvider
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.CachedItemInfo
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.PlacementInfo
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.AdEvent
import com.weldedor.android.xmediator.core.internal.MetricsRegistry
import com.weldedor.android.xmediator.core.internal.ResultHandler
import com.weldedor.android.xmediator.core.internal.Score

/**
 * The inspector's data over the engine's ad repository (MetricsRegistry): per AdContext, its live
 * fullscreen ads, each with a cache of one ad. Pops and shows act on the ad of the context whose
 * cached ad is the best; call them on the main thread, where the ads run.
 */
class X3MAdRepositoryInspectorDataProvider internal constructor(
    private val registry: MetricsRegistry,
) : AdRepositoryInspectorDataProvider {

    override suspend fun subscribeToCacheServices(delegate: ResultHandler.Observer) = registry.addObserver(delegate)

    override fun unsubscribeFromCacheServices(delegate: ResultHandler.Observer) = registry.removeObserver(delegate)

    override suspend fun getConfigurations(): List<ConfigInfo> {
        val snapshot = registry.snapshot
        return registry.ads.groupBy { it.adContext }.map { (type, ads) ->
            val cached = registry.getCachedAds(type)
            ConfigInfo(
                type = type,
                minCache = 0,
                maxCache = ads.size * (snapshot.byContext[type]?.configuration?.cacheSize?.max ?: 0),
                parallelism = ads.size,
                placements = ads.map {
                    PlacementInfo(it.placementId, null, false, true, isFillOnClose(type, it.placementId), it.state)
                },
                cacheCount = cached.size,
                cachedItems = cached.map { CachedItemInfo(it.instance.id, it.instance.network, it.result.ecpm, it.instance.priority) },
            )
        }
    }

    /** The best cached ad of the type leaves its cache and is destroyed. */
    override fun popCache(type: AdContext) {
        best(type)?.cache?.pop()?.adInstance?.destroy()
    }

    override fun showAd(activity: Activity, type: AdContext) {
        best(type)?.show(activity, null)
    }

    /** The engine loads no ad when one closes. */
    override fun isFillOnClose(type: AdContext, placementId: String): Boolean = false

    /** The best cached ad of the type goes back into its cache with the new eCPM and priority. */
    override fun popEditAd(type: AdContext, newEcpm: Float, newPriority: Int) {
        val cache = best(type)?.cache ?: return
        val event = cache.pop() ?: return
        val result = event.candidateRule.result
        val edited = result.copy(information = result.information.copy(priority = newPriority), ecpm = newEcpm)
        cache.insert(AdEvent(event.adInstance, event.adInfo, edited))
    }

    private fun best(type: AdContext): FullscreenAd? = registry.ads
        .filter { it.adContext == type }
        .mapNotNull { ad -> ad.cache.peekBest()?.let { ad to Score(it.result.ecpm, it.instance.priority) } }
        .maxByOrNull { it.second }
        ?.first
}
