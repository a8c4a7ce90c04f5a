/*
 * Unity-side contract for one banner's events, with results given as DTOs. Beyond the
 * fullscreen-style callbacks, it adds onNetworkImpression, which carries each instance's outcome.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InstanceResultDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto

/**
 * Implemented by Unity; receives one banner ad's callbacks on the background executor.
 */
interface UnityBannerListener {
    fun onClicked()
    fun onDismissed()
    fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?)
    fun onFailedToShow(showError: ShowErrorDto)
    fun onImpression(impressionData: ImpressionDataDto)
    fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>)
    /**
     * instances is an InstanceResultDto array. Its extras map comes beside it, as with onLoaded,
     * rather than inside a DTO.
     */
    fun onNetworkImpression(instances: Array<InstanceResultDto>, extras: Map<String, Any>)
    fun onPrebiddingFinished(results: Array<PrebidResultDto>)
    fun onShowed()
}
