/*
 * Looks up the instance's network by name in the current network map, adds the consent params to
 * the instance params, and calls that network's adapter factory for the ad type. Both suppliers
 * are read again on every call, so the map and application in use are always the latest ones.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks

/**
 * Creates a waterfall instance's fullscreen adapter through its network, with the current consent
 * added to the instance's params and the top activity handed on; a network that was not
 * initialized gives Initialization.
 */
internal class FullscreenAdapterFactory(
    private val networks: () -> Map<String, MediationNetwork>,
    private val application: () -> Application,
) {
    suspend fun create(adType: AdType, instance: InstanceConfig): Either<AdapterLoadError, Loadable> {
        // An instance whose network is not in the map fails as Initialization before any params
        // are built or any activity is read.
        val network = networks()[instance.network] ?: return AdapterLoadError.Initialization.error()
        // On a key present in both maps, the consent value wins, because the right-hand map of
        // plus overrides the left.
        val params = instance.params + DebuggingSuiteContainer.consentManager.value.getConsentInformation().toNetworkParams()
        val activity = TopActivitiesLifecycleCallbacks.topActivityReference()
        return when (adType) {
            AdType.INTERSTITIAL -> network.createInterstitialAdapter(params, application(), activity)
            AdType.REWARDED -> network.createRewardedAdapter(params, application(), activity)
            AdType.APP_OPEN -> network.createAppOpenAdapter(params, application(), activity)
            // Banner and native have no fullscreen adapter here, so they fail as UnsupportedType.
            AdType.BANNER, AdType.NATIVE -> AdapterLoadError.UnsupportedType.error()
        }
    }
}
