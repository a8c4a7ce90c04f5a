/*
 * Wraps one core app-open ad for a Unity caller. Create, destroy, load and both show calls queue
 * their work on the main executor, while the readiness and capping queries run on the caller's
 * thread. The create block builds the core ad and attaches an inner listener. That listener
 * converts each core callback's entities to DTOs and forwards them to the Unity listener on the
 * background executor. The core ad is the state both directions share, and the create block must
 * run before any queued call that touches it.
 */
package com.drabenex.android.xmediator.unityproxy.appopen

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
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor

/**
 * The executors are constructor parameters with defaults, so a caller can supply others, such as
 * ones that run blocks directly.
 */
internal class AppOpen(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor,
) {

    /**
     * Assigned only when the create block runs on the main executor. Reading it before then throws
     * UninitializedPropertyAccessException, so the queries check it first.
     */
    @Volatile
    private lateinit var appOpen: com.drabenex.xmediator.core.api.AppOpen

    private fun runOnBackgroundThread(block: () -> Unit) = backgroundThreadExecutor.execute(block)

    private fun runOnUiThread(block: () -> Unit) = mainThreadExecutor.execute(block)

    /**
     * Returns at once; the core ad and its listener exist only after the block runs, so isReady
     * and isAdSpaceCapped answer false until then.
     */
    fun create(placementId: String, appOpenListener: UnityAppOpenListener) {
        runOnUiThread {
            appOpen = com.drabenex.xmediator.core.api.AppOpen.create(placementId)
            appOpen.listener = BackgroundAppOpenListener(appOpenListener)
        }
    }

    /**
     * Reads appOpen inside the block, so it relies on the create block having already run on the
     * main executor, or the lateinit read throws.
     */
    fun destroy() {
        runOnUiThread {
            appOpen.destroy()
        }
    }

    /**
     * Runs on the caller's thread rather than the main executor; before the create block has run
     * it answers false.
     */
    fun isAdSpaceCapped(adSpace: String): Boolean = ::appOpen.isInitialized && appOpen.isAdSpaceCapped(adSpace)

    /**
     * False until the create block has assigned the core ad, then whatever the core ad reports.
     */
    fun isReady(): Boolean = ::appOpen.isInitialized && appOpen.isReady()

    /**
     * A null DTO selects the core load without properties; a non-null one is converted to core
     * custom properties first.
     */
    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            customProperties?.let {
                appOpen.load(it.toCustomProperties())
            } ?: appOpen.load()
        }
    }

    fun show(activity: Activity) {
        runOnUiThread {
            appOpen.show(activity)
        }
    }

    /**
     * Same as show(activity) but names an ad space, the same kind of string isAdSpaceCapped
     * checks.
     */
    fun show(activity: Activity, adSpace: String) {
        runOnUiThread {
            appOpen.show(activity, adSpace)
        }
    }

    // Forwards core callbacks to the Unity listener on the background executor.
    private inner class BackgroundAppOpenListener(
        private val appOpenListener: UnityAppOpenListener,
    ) : com.drabenex.xmediator.core.api.AppOpen.Listener {

        /**
         * Each callback wraps both conversion and forwarding in a block, so both run on the
         * background executor, not on the thread that delivered the callback.
         */
        override fun onClicked() {
            runOnBackgroundThread {
                appOpenListener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                appOpenListener.onDismissed()
            }
        }

        /**
         * The core may give no load result, and then the Unity listener receives null in place of
         * a LoadResultDto.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                appOpenListener.onFailedToLoad(
                    loadError.toErrorDto(),
                    loadResult?.let(LoadResultDto::from)
                )
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                appOpenListener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                appOpenListener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        /**
         * The core result's extras travel separately, next to the DTO built from the same result.
         */
        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread {
                appOpenListener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        /**
         * Maps each prebid result to a DTO, keeping order, and hands them over as an array; an
         * empty result list gives an empty array.
         */
        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                appOpenListener.onPrebiddingFinished(result.results.map(PrebidResult::toPrebidResultDto).toTypedArray())
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                appOpenListener.onShowed()
            }
        }
    }
}
