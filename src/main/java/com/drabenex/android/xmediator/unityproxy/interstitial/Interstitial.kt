/*
 * Wraps one core Interstitial for the Unity bridge. The create, load, show and destroy methods
 * queue their work on mainThreadExecutor, and create builds the core ad there and attaches a
 * listener. isReady and isAdSpaceCapped instead read the core ad directly on the caller's thread.
 * Every event from the core ad is converted to DTOs and posted again on backgroundThreadExecutor
 * before it reaches the UnityInterstitialListener. Calls after create work only if
 * mainThreadExecutor runs blocks in the order they were queued, so that create's block assigns the
 * core ad first.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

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

/**
 * InterstitialProxy builds instances with the default executors; passing others changes where both
 * the ad calls and the listener callbacks run.
 */
class Interstitial(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor
) {

    /**
     * This is assigned only inside the block queued by create. Every other method relies on that
     * block having run, because reading the property earlier throws
     * UninitializedPropertyAccessException; the read queries answer false until then.
     */
    @Volatile
    private lateinit var interstitial: com.drabenex.xmediator.core.api.Interstitial

    fun create(
        placementId: String,
        interstitialListener: UnityInterstitialListener
    ) {
        runOnUiThread {
            interstitial = com.drabenex.xmediator.core.api.Interstitial.create(placementId)
            // The listener is attached in the same block that creates the ad, so with ordered
            // execution no load queued afterwards can report events before a listener exists.
            interstitial.setListener(
                BackgroundInterstitialListener(
                    interstitialListener
                )
            )
        }
    }

    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            // A null DTO selects the no-argument load rather than a load with empty properties.
            if (customProperties != null) {
                interstitial.load(customProperties.toCustomProperties())
            } else {
                interstitial.load()
            }
        }
    }

    fun isReady(): Boolean {
        // @Volatile lets this caller thread see the assignment made on the executor thread, and
        // the isInitialized check short-circuits, so the property is never read before that
        // assignment.
        return ::interstitial.isInitialized && interstitial.isReady()
    }

    fun isAdSpaceCapped(adSpace: String): Boolean {
        return ::interstitial.isInitialized && interstitial.isAdSpaceCapped(adSpace)
    }

    fun show(activity: Activity) {
        runOnUiThread {
            interstitial.show(activity)
        }
    }

    fun show(activity: Activity, adSpace: String) {
        runOnUiThread {
            interstitial.show(activity, adSpace)
        }
    }

    fun destroy() {
        runOnUiThread {
            interstitial.destroy()
        }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute { block.invoke() }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block.invoke() }
    }

    /**
     * Inner so it can use the enclosing runOnBackgroundThread. The DTO conversion happens inside
     * each background block, so it runs on that executor rather than on the thread the core ad
     * calls back from.
     */
    private inner class BackgroundInterstitialListener(
        private val interstitialListener: UnityInterstitialListener
    ) : com.drabenex.xmediator.core.api.Interstitial.Listener {
        override fun onClicked() {
            runOnBackgroundThread {
                interstitialListener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                interstitialListener.onDismissed()
            }
        }

        override fun onFailedToLoad(
            loadError: LoadError,
            loadResult: LoadResult?
        ) {
            // loadError is always converted, while a null loadResult stays null through let and
            // reaches Unity as null.
            runOnBackgroundThread {
                interstitialListener.onFailedToLoad(
                    loadError.toErrorDto(),
                    loadResult?.let { LoadResultDto.from(it) }
                )
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                interstitialListener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                interstitialListener.onImpression(
                    ImpressionDataDto.from(impressionData)
                )
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            // The raw extras are passed alongside the DTO built from the same LoadResult.
            runOnBackgroundThread {
                interstitialListener.onLoaded(
                    LoadResultDto.from(loadResult),
                    loadResult.extras
                )
            }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                // Each prebid result becomes a DTO in the same order. An empty results list gives
                // an empty array.
                interstitialListener.onPrebiddingFinished(
                    result.results.map { r ->
                        r.toPrebidResultDto()
                    }.toTypedArray()
                )
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                interstitialListener.onShowed()
            }
        }
    }
}
