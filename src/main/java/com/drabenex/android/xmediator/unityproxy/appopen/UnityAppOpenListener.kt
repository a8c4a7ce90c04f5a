/*
 * Unity-side contract for one app-open ad's events, with SDK results already turned into DTOs such
 * as ErrorDto, LoadResultDto and ShowErrorDto that Unity reads field by field.
 */
package com.drabenex.android.xmediator.unityproxy.appopen

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto

/**
 * Implemented by Unity; receives one app open ad's callbacks on the background executor.
 */
interface UnityAppOpenListener {
    fun onClicked()
    fun onDismissed()
    /**
     * loadResult is nullable because a load failure may come without a load result.
     */
    fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?)
    fun onFailedToShow(showError: ShowErrorDto)
    fun onImpression(impressionData: ImpressionDataDto)
    fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>)
    fun onPrebiddingFinished(results: Array<PrebidResultDto>)
    fun onShowed()
}
