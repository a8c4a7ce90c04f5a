/*
 * Drives one mediation SDK rewarded ad from any calling thread. Create, destroy, load and show are
 * queued on the main-thread executor. The SDK's callbacks are converted into DTOs and re-posted on
 * the background executor before they reach the Unity listener. The SDK object lives in one field
 * that is written by create's queued task. Every other queued call reads it, and so do the two
 * synchronous queries, which makes create the call that must come first.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor
import com.drabenex.xmediator.core.api.Rewarded as XMediatorRewarded

/**
 * Both executors are constructor parameters with shared defaults, so an executor that runs tasks
 * inline makes every queued step happen on the calling thread.
 */
class Rewarded(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor
) {
    /**
     * Set only when the task queued by create runs, so every other member needs create to have
     * been called first; the queries answer false until then.
     */
    @Volatile
    private lateinit var rewarded: XMediatorRewarded

    /**
     * Listener callbacks go through here, so the Unity side receives them from the background
     * executor rather than on the thread where the SDK raised them.
     */
    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block() }
    }

    /**
     * Every call into the SDK object goes through here, including its creation, so the field is
     * written and used from tasks on the main executor.
     */
    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    /**
     * The listener is attached in the same task that creates the SDK object, so it is already set
     * when any later queued load or show runs.
     */
    fun create(placementId: String, rewardedListener: UnityRewardedListener) {
        runOnUiThread {
            rewarded = XMediatorRewarded.create(placementId)
            rewarded.listener = BackgroundRewardedListener(rewardedListener)
        }
    }

    /**
     * If this task runs before create's task has set the field, reading the lateinit field throws
     * UninitializedPropertyAccessException on the main executor.
     */
    fun destroy() {
        runOnUiThread {
            rewarded.destroy()
        }
    }

    /**
     * Reads the SDK object directly on the caller's thread instead of queuing. It answers false if
     * the task queued by create has not run yet.
     */
    fun isAdSpaceCapped(adSpace: String): Boolean {
        return ::rewarded.isInitialized && rewarded.isAdSpaceCapped(adSpace)
    }

    /**
     * Same synchronous read as isAdSpaceCapped, with the same false answer before create's task.
     */
    fun isReady(): Boolean {
        return ::rewarded.isInitialized && rewarded.isReady()
    }

    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            // A null DTO selects the SDK's no-argument load; otherwise the DTO is converted to the
            // SDK's custom properties inside the queued task.
            if (customProperties != null)
                rewarded.load(customProperties.toCustomProperties())
            else
                rewarded.load()
        }
    }

    fun show(activity: Activity) {
        runOnUiThread {
            rewarded.show(activity)
        }
    }

    /**
     * Same as show(activity), but the ad space is also passed to the SDK.
     */
    fun show(activity: Activity, adSpace: String) {
        runOnUiThread {
            rewarded.show(activity, adSpace)
        }
    }

    // Forwards the SDK callbacks to the Unity listener on the background executor.
    private inner class BackgroundRewardedListener(
        private val rewardedListener: UnityRewardedListener
    ) : XMediatorRewarded.Listener {
        /**
         * Callbacks without data are only re-posted; those with data are mapped to DTOs inside the
         * posted task.
         */
        override fun onClicked() {
            runOnBackgroundThread {
                rewardedListener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                rewardedListener.onDismissed()
            }
        }

        override fun onEarnedReward() {
            runOnBackgroundThread {
                rewardedListener.onEarnedReward()
            }
        }

        /**
         * The SDK may supply no load result, so a DTO is built only when one is present and null
         * is passed on otherwise.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                rewardedListener.onFailedToLoad(loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) })
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                rewardedListener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                rewardedListener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread {
                // The result's extras go to Unity unchanged, next to the DTO built from the same
                // result.
                rewardedListener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        /**
         * Each prebid entry is converted in order and the list becomes an array, so an empty
         * result list gives an empty array.
         */
        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                rewardedListener.onPrebiddingFinished(
                    result.results.map { it.toPrebidResultDto() }.toTypedArray()
                )
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                rewardedListener.onShowed()
            }
        }
    }
}
