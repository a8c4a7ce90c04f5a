package com.weldedor.android.xmediator.unityproxy.banner

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto

/**
 * Implemented by Unity; receives every banner placement's callbacks on the background executor.
 */
interface UnityBannerAdsListener {
    fun onClicked(placementId: String)
    fun onImpression(placementId: String, impressionData: ImpressionDataDto)
    fun onLoaded(placementId: String, loadResult: LoadResultDto)
}
