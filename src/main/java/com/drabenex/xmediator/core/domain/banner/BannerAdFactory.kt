package com.drabenex.xmediator.core.domain.banner

import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import com.weldedor.android.xmediator.core.internal.BannerAdapterWrapper
import com.weldedor.android.xmediator.core.internal.BannerBidderAdapterFactory
import com.weldedor.android.xmediator.core.internal.BannerContainer
import com.weldedor.android.xmediator.core.internal.ClientBidCollector
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.ServerBidCollector
import com.weldedor.android.xmediator.core.internal.TimeProvider

/**
 * Builds a BannerAd from the SDK's container: its view in a BannerContainer of the application,
 * the waterfall source (test mode: the test one), client bids through a BannerBidderAdapterFactory of its size, and
 * banner adapters from the networks that initialized (handed the top activity), each in a BannerAdapterWrapper.
 */
internal object BannerAdFactory {
    fun create(placementId: String, size: Banner.Size): BannerAd {
        val networks = { DebuggingSuiteContainer.initializer.value.networks }
        val application = DebuggingSuiteContainer.context() as Application
        val timeProvider = TimeProvider()
        return BannerAd(
            placementId,
            BannerSize.from(size),
            BannerContainer(application, size),
            DebuggingSuiteContainer.adLoader(),
            ServerBidCollector(networks, timeProvider),
            ClientBidCollector(networks, timeProvider),
            BannerBidderAdapterFactory(size),
            { bannerSize, instance ->
                networks()[instance.network]?.createBannerAdapter(bannerSize, instance.params, application, TopActivitiesLifecycleCallbacks.topActivityReference())
                    ?.map<Loadable> { BannerAdapterWrapper(it) }
                    ?: AdapterLoadError.Initialization.error()
            },
            timeProvider,
        )
    }
}
