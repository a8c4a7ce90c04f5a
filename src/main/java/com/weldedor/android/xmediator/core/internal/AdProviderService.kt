package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import java.util.UUID

/**
 * Loads a native ad of a placement as FullscreenAd loads its ads: asks the adLoader for the
 * placement's waterfall and runs it, each instance's adapter made by its network's
 * createNativeAdapter (the current consent added to the instance's params). Gives the waterfall (the ad's events go out through it) and the ad that
 * loaded; a waterfall where no instance loads fails with NoFill and each instance's result.
 */
internal class AdProviderService(
    private val adLoader: AdLoader,
    private val networks: () -> Map<String, MediationNetwork>,
    private val application: () -> Application,
    private val timeProvider: TimeProvider = TimeProvider(),
) {
    private val discarded = DiscardedInstanceCache(SdkConfig { entries ->
        XMediatorLogger.debug(Category.native) { "Discarded instances: $entries" }
    })

    suspend fun load(placementId: String): Either<AdLoadFailure, Pair<WaterfallConfig, AdLoadError>> {
        val request = WaterfallRequest(UUID.randomUUID().toString(), placementId, AdType.NATIVE, null, emptyList())
        val waterfall = when (val result = adLoader.load(request)) {
            is Either.Error -> return AdLoadFailure(result.error, null).error()
            is Either.Success -> result.value
        }
        val resolver = WaterfallResolver(
            WaterfallResolverHelper(waterfall, discarded),
            timeProvider,
            discarded,
            waterfall.loadTimeout,
        ) { instance ->
            val params = instance.params + DebuggingSuiteContainer.consentManager.value.getConsentInformation().toNetworkParams()
            networks()[instance.network]?.createNativeAdapter(params, application(), TopActivitiesLifecycleCallbacks.topActivityReference())
                ?: AdapterLoadError.Initialization.error()
        }
        val results = resolver.resolveAll(waterfall.instances)
        val loaded = resolver.loaded
        val adapterInfo = AdapterInfo(
            requestId = waterfall.waterfallId,
            lifecycle = AdLifecycle(UUID.randomUUID().toString()),
            adType = AdType.NATIVE,
            instanceResults = results,
            origin = LoadOrigin.WATERFALL,
            extras = loaded?.loadInfo?.extras.orEmpty(),
            network = loaded?.instance?.instance?.network.orEmpty(),
            instanceId = loaded?.instance?.instance?.id.orEmpty(),
            requestContext = waterfall.context,
        )
        if (loaded == null || adapterInfo.successResult() == null) {
            return AdLoadFailure(LoadError.NoFill, LoadResults.toLoadResult(adapterInfo)).error()
        }
        return (waterfall to LoadedNativeAd(adapterInfo, loaded.loadable)).success()
    }

    /** The one ad a native load gave. */
    private class LoadedNativeAd(
        override val currentAdInfo: AdapterInfo,
        override val currentLoadable: Loadable,
    ) : AdLoadError {
        override fun takeCurrent(): Loadable = currentLoadable
    }
}
