/*
 * Turns the callbacks of one Banner into placement-keyed calls on BannerEventNotifier. BannerAds
 * calls create once per placement, and the listener set here tags each forwarded callback with
 * that placement id, so every placement can share one notifier.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError

/** Makes a placement's legacy Banner, whose loads, impressions and clicks reach the notifier. */
internal class BannerWrapperFactory(private val eventNotifier: BannerEventNotifier) {
    /**
     * Because apply returns the same Banner, the listener is attached before the caller gets the
     * banner and can load it.
     */
    fun create(placementId: String, size: Banner.Size): Banner = Banner.create(placementId, size).apply {
        setListener(object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) = eventNotifier.onLoaded(placementId, loadResult)

            // Failed loads are dropped here, because BannerAds.Listener has no failure callback.
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

            override fun onPrebiddingFinished(result: PrebiddingResults) {}

            override fun onShowed() {}

            override fun onNetworkImpression(loadResult: LoadResult) {}

            override fun onImpression(impressionData: ImpressionData) = eventNotifier.onImpression(placementId, impressionData)

            override fun onClicked() = eventNotifier.onClicked(placementId)

            override fun onDismissed() {}

            override fun onFailedToShow(showError: ShowError) {}
        })
    }
}
