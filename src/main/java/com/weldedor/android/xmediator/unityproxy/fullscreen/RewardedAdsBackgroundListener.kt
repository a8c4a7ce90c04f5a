/*
 * Adapts the core rewarded-ad listener to the Unity listener, converting ShowError, ImpressionData
 * and LoadResult into DTOs. Every callback except onEarnedReward is handed to the injected
 * executor and returns at once. The Unity side therefore sees those events on whatever thread the
 * executor uses, in the order it runs them. onEarnedReward runs synchronously on the thread that
 * called it.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import java.util.concurrent.Executor

// Forwards callbacks to the Unity listener on the background executor; rewards are forwarded directly.
internal class RewardedAdsBackgroundListener(
    private val rewardedListener: UnityRewardedAdsListener,
    private val backgroundThreadExecutor: Executor
) : RewardedAds.Listener {

    /**
     * The block captures the raw arguments, so each DTO conversion happens later on the executor
     * thread, not inside the core callback.
     */
    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute(block)
    }

    override fun onClicked(placementId: String) = runOnBackgroundThread {
        rewardedListener.onClicked(placementId)
    }

    override fun onDismissed(placementId: String) = runOnBackgroundThread {
        rewardedListener.onDismissed(placementId)
    }

    /**
     * Not posted to the executor, so the Unity listener can receive the reward before earlier
     * callbacks such as onShowed that are still queued.
     */
    override fun onEarnedReward(placementId: String) =
        rewardedListener.onEarnedReward(placementId)

    override fun onFailedToShow(placementId: String, showError: ShowError) = runOnBackgroundThread {
        rewardedListener.onFailedToShow(placementId, showError.toDto())
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) =
        runOnBackgroundThread {
            // ImpressionDataDto.from runs inside the posted block, after the core call has already
            // returned.
            rewardedListener.onImpression(placementId, ImpressionDataDto.from(impressionData))
        }

    override fun onLoaded(placementId: String, loadResult: LoadResult) = runOnBackgroundThread {
        rewardedListener.onLoaded(placementId, LoadResultDto.from(loadResult))
    }

    override fun onShowed(placementId: String) = runOnBackgroundThread {
        rewardedListener.onShowed(placementId)
    }
}
