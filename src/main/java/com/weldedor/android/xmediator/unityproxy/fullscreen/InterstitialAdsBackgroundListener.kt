/*
 * Bridges core InterstitialAds.Listener callbacks to a UnityFullScreenListener by submitting every
 * one of the six events to the given executor rather than calling Unity on the delivering thread.
 * The placement id is relayed as is. ShowError, ImpressionData and LoadResult are turned into
 * their DTOs only when the queued block runs. InterstitialAdsProxy.addListener creates one such
 * wrapper for each Unity listener it registers.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import java.util.concurrent.Executor

/**
 * Invokes a [UnityFullScreenListener] on a background thread.
 */
internal class InterstitialAdsBackgroundListener(
    private val interstitialListener: UnityFullScreenListener,
    private val backgroundThreadExecutor: Executor
) : InterstitialAds.Listener {

    /**
     * Shared by all callbacks. Each lambda captures its arguments, so submitting is all the core
     * callback waits for.
     */
    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block() }
    }

    override fun onClicked(placementId: String) {
        runOnBackgroundThread { interstitialListener.onClicked(placementId) }
    }

    override fun onDismissed(placementId: String) {
        runOnBackgroundThread { interstitialListener.onDismissed(placementId) }
    }

    override fun onFailedToShow(placementId: String, showError: ShowError) {
        runOnBackgroundThread { interstitialListener.onFailedToShow(placementId, showError.toDto()) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        // ImpressionDataDto.from runs on the executor's thread, so the core's impression callback
        // does not wait for the conversion.
        runOnBackgroundThread { interstitialListener.onImpression(placementId, ImpressionDataDto.from(impressionData)) }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnBackgroundThread { interstitialListener.onLoaded(placementId, LoadResultDto.from(loadResult)) }
    }

    override fun onShowed(placementId: String) {
        runOnBackgroundThread { interstitialListener.onShowed(placementId) }
    }
}
