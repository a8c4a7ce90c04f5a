/*
 * Forwards banner callbacks to the Unity listener. Each click, impression or load event is handed
 * to the given executor. Inside that task, the core ImpressionData or LoadResult is converted to
 * its DTO before the Unity listener is called. The class keeps no state beyond its two constructor
 * values.
 */
package com.weldedor.android.xmediator.unityproxy.banner

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import java.util.concurrent.Executor

internal class BannerAdsBackgroundListener(
    private val bannerAdsListener: UnityBannerAdsListener,
    private val backgroundThreadExecutor: Executor,
) : BannerAds.Listener {

    /**
     * Each callback is submitted as its own task, so the executor decides which thread delivers it
     * and in what order.
     */
    private fun runOnBackgroundThread(block: () -> Unit) = backgroundThreadExecutor.execute { block.invoke() }

    override fun onClicked(placementId: String) {
        runOnBackgroundThread { this.bannerAdsListener.onClicked(placementId) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnBackgroundThread { this.bannerAdsListener.onImpression(placementId, ImpressionDataDto.from(impressionData)) }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnBackgroundThread { this.bannerAdsListener.onLoaded(placementId, LoadResultDto.from(loadResult)) }
    }
}
