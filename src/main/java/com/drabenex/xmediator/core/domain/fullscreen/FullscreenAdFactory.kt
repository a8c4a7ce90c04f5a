package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Application
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.CappingAdProvider
import com.weldedor.android.xmediator.core.internal.ClientBidCollector
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.FullscreenAdapterFactory
import com.weldedor.android.xmediator.core.internal.ServerBidCollector
import com.weldedor.android.xmediator.core.internal.TimeProvider

/**
 * Builds a FullscreenAd from the SDK's container: the networks that initialized, the application,
 * the waterfall source (the test-mode one while test mode is on) and the capping hook.
 */
internal object FullscreenAdFactory {
    fun create(placementId: String, adContext: AdContext): FullscreenAd {
        val networks = { DebuggingSuiteContainer.initializer.value.networks }
        val timeProvider = TimeProvider()
        return FullscreenAd(
            placementId,
            adContext,
            DebuggingSuiteContainer.adLoader(),
            ServerBidCollector(networks, timeProvider),
            ClientBidCollector(networks, timeProvider),
            FullscreenAdapterFactory(networks) { DebuggingSuiteContainer.context() as Application },
            CappingAdProvider(),
            timeProvider,
        )
    }
}
