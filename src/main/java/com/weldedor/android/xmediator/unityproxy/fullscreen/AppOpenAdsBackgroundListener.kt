/*
 * Adapts core AppOpenAds.Listener callbacks to a UnityFullScreenListener, relaying each of the six
 * events through the supplied executor instead of on the thread that delivered the core callback.
 * Core entities are converted to DTOs inside the queued block: ShowError through toDto, and
 * ImpressionData and LoadResult through their from factories. placementId passes through
 * unchanged. AppOpenAdsProxy.addListener builds one of these wrappers for each registered Unity
 * listener.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.AppOpenAds
import java.util.concurrent.Executor

/**
 * Invokes a [UnityFullScreenListener] on a background thread.
 */
internal class AppOpenAdsBackgroundListener(
    private val appOpenListener: UnityFullScreenListener,
    private val backgroundThreadExecutor: Executor
) : AppOpenAds.Listener {

    /**
     * Every callback goes through here. The lambda captures the callback's arguments, so the core
     * callback returns as soon as the block is submitted.
     */
    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block() }
    }

    override fun onClicked(placementId: String) {
        runOnBackgroundThread { appOpenListener.onClicked(placementId) }
    }

    override fun onDismissed(placementId: String) {
        runOnBackgroundThread { appOpenListener.onDismissed(placementId) }
    }

    override fun onFailedToShow(placementId: String, showError: ShowError) {
        // The ShowError is converted on the executor's thread, after the core callback has already
        // returned.
        runOnBackgroundThread { appOpenListener.onFailedToShow(placementId, showError.toDto()) }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnBackgroundThread { appOpenListener.onImpression(placementId, ImpressionDataDto.from(impressionData)) }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnBackgroundThread { appOpenListener.onLoaded(placementId, LoadResultDto.from(loadResult)) }
    }

    override fun onShowed(placementId: String) {
        runOnBackgroundThread { appOpenListener.onShowed(placementId) }
    }
}
