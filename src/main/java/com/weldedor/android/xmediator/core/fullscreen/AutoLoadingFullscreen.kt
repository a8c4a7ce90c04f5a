/*
 * Keeps one fullscreen ad loaded for a placement and reloads it on its own. load replaces the
 * wrapper and passes this object as its listener, so wrapper outcomes come back through the
 * callbacks. Success records ecpm and loadResult and resets retry state, while a load failure
 * schedules a retry. Dismissal, expiry and some show failures go through scheduleReload, which
 * loads at once or, while offline, defers via the retry scheduler. Nothing happens until load is
 * first called; before that, show does nothing and isReady is false.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.DefaultConnectivityGate
import com.weldedor.android.xmediator.core.internal.RetryScheduler

internal class AutoLoadingFullscreen<T>(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val placementId: String,
    private val retry: RetryScheduler,
    private val connectivityGate: ConnectivityGate = DefaultConnectivityGate
) : AutoLoadingFullscreenListener {
    private var wrapper: FullscreenWrapper<T>? = null
    /**
     * Zero from the start of each load until a result carrying a success value arrives.
     */
    var ecpm: Float = 0F
        private set
    var loadResult: LoadResult? = null
        private set

    override fun onLoaded(loadResult: LoadResult) {
        logInfo("loaded. lid: " + loadResult.lifecycleId + ", wid: " + loadResult.waterfallId)
        this.ecpm = loadResult.successResultOrNull()?.ecpm ?: 0F
        this.loadResult = loadResult
        // Both the task and the retry counter are reset so that a later run of failures counts
        // from zero again.
        retry.retryTask.reset()
        retry.retryCount = 0L
    }

    override fun onFailedToLoad() {
        logInfo("failed to load")
        retry.schedule(cancelPrevious = true) { retryLoad() }
    }

    override fun onFailedToShow(showError: ShowError) {
        logInfo("failed to show: $showError")
        // With the toggle off, every show error reloads; with it on, only ShowFailed,
        // NoLongerAvailable and AlreadyUsed do, so Capped, for example, leaves the ad as is. The
        // when has no else branch, so any new ShowError case must be handled here for this to
        // compile.
        if (
            !XMediatorToggles.simplifiedNoReadyCheckOnShow ||
            when (showError) {
                is ShowError.ShowFailed, ShowError.NoLongerAvailable, ShowError.AlreadyUsed -> true
                // These errors don't trigger a reload
                is ShowError.Capped, ShowError.NotRequested, ShowError.Loading -> false
            }
        ) {
            scheduleReload()
        }
    }

    override fun onExpired() {
        logInfo("onExpired")
        scheduleReload()
    }

    override fun onDismissed() {
        logInfo("ad was dismissed")
        scheduleReload()
    }

    /**
     * Schedules a reload. When network-aware retry is on, it waits for connectivity
     * to return if there's no network; otherwise reloads now.
     */
    private fun scheduleReload() {
        val networkAwareRetry = XMediatorToggles.isNetworkAwareRetryEnabled
        val connected = connectivityGate.isConnected
        // Example: with the toggle on and no connection, the reload is deferred through the
        // scheduler with cancelPrevious false, unlike onFailedToLoad. With the toggle off, it
        // loads at once even while offline.
        if (networkAwareRetry && !connected) {
            logInfo("offline, deferring reload until connectivity is restored (networkAwareRetry=$networkAwareRetry, connected=$connected)")
            retry.schedule(cancelPrevious = false) { reloadOnReconnect() }
        } else {
            logDebug("reloading now (networkAwareRetry=$networkAwareRetry, connected=$connected)")
            load()
        }
    }

    private fun retryLoad() {
        logDebug("will retry")
        load()
    }

    private fun reloadOnReconnect() {
        logDebug("connectivity restored, reloading")
        load()
    }

    fun show(activity: Activity, adSpace: String?) {
        wrapper?.show(activity, adSpace)
    }

    fun isReady(): Boolean = wrapper?.isReady() ?: false

    /**
     * The old wrapper is destroyed before its replacement is created, so calling this on a ready
     * ad discards that ad. ecpm and loadResult are cleared so stale values are not read while the
     * new load runs.
     */
    fun load() {
        logInfo("started loading")
        wrapper?.destroy()
        this.ecpm = 0F
        this.loadResult = null
        wrapper = fullscreenWrapperFactory.create(placementId, this)
        wrapper?.load()
    }

    private fun logInfo(message: String) {
        XMediatorLogger.info(Category.autoloadingAd) {
            describeAutoloadMessage(message)
        }
    }

    private fun describeAutoloadMessage(message: String): String {
        return "$placementId $message"
    }

    private fun logDebug(message: String) {
        XMediatorLogger.debug(Category.autoloadingAd) {
            describeDebugMessage(message)
        }
    }

    private fun describeDebugMessage(message: String): String {
        return "$placementId $message"
    }
}
