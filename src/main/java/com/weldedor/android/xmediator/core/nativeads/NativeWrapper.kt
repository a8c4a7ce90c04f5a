/*
 * Wraps one Native ad for a single placement and acts as its listener, loading it, showing it into
 * a caller's container, and passing clicks, impressions, loads and shows to NativeEventNotifier
 * tagged with the placement id. A show call records its container and request first, so that if
 * the ad is not ready yet, onLoaded can replay the show. Recoverable load and show failures mark a
 * show as pending and hand a retry to RetryScheduler, which destroys and recreates the ad and then
 * loads it again. A successful show resets the retry state. AppDisabled and PlacementDisabled
 * errors are kept in lastLoadError, and they make later show calls report NotRequested straight
 * away.
 */
package com.weldedor.android.xmediator.core.nativeads

import android.view.ViewGroup

import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.PendingShowRequest
import com.weldedor.android.xmediator.core.internal.RetryScheduler

internal class NativeWrapper(
    private val eventNotifier: NativeEventNotifier,
    private val placementId: String,
    private val retryLoad: RetryScheduler,
) : Native.Listener {
    /**
     * Reassigned by scheduleRetry, so every access must read the property at that moment rather
     * than keep an older reference.
     */
    private var nativeAd = Native.createFrom(placementId, true, SdkInterface.Simplified)

    /**
     * True while a show request waits for a ready ad; it is cleared only right before
     * nativeAd.show is actually called.
     */
    private var pendingShow: Boolean = false
    private var pendingShowRequest: PendingShowRequest? = null
    /**
     * Set only for AppDisabled or PlacementDisabled errors and cleared by onLoaded.
     */
    private var lastLoadError: LoadError? = null
    private var loadResult: LoadResult? = null
    private var container: ViewGroup? = null

    val isReady: Boolean get() = nativeAd.isReady

    fun load() {
        // The listener is attached on every load because scheduleRetry replaces nativeAd with a
        // fresh instance that has no listener yet.
        nativeAd.setListener(this@NativeWrapper)
        nativeAd.performLoad()
    }

    fun show(
        container: ViewGroup,
        configuration: NativeRenderConfiguration,
        adSpace: String? = null
    ) {
        // The request is stored before the readiness check so that onLoaded can replay it into
        // this same container if the ad is not ready yet.
        pendingShow = true
        pendingShowRequest = PendingShowRequest(configuration, adSpace)
        this.container = container
        val forceRefresh = XMediatorToggles.isNativeAdsForceRefreshOnPresentEnabled()

        if (nativeAd.isReady) {
            pendingShow = false
            nativeAd.show(container, configuration, adSpace, forceRefresh)
        } else {
            // When the ad is not ready and no disabled error is recorded, nothing is reported; the
            // request waits for onLoaded.
            if (lastLoadError != null) {
                eventNotifier.onFailedToShow(placementId, ShowError.NotRequested)
            }
        }
    }

    fun getLoadResult(): LoadResult? = loadResult
    override fun onClicked() = eventNotifier.onClicked(placementId)
    override fun onDismissed() {}
    override fun onFailedToLoad(
        loadError: LoadError,
        loadResult: LoadResult?
    ) {
        when (loadError) {
            // Disabled errors schedule no retry, so loading stops until load is called again.
            LoadError.AppDisabled,
            LoadError.PlacementDisabled -> {
                this.loadResult = null
                lastLoadError = loadError
            }

            LoadError.AlreadyUsed,
            LoadError.NoFill,
            is LoadError.RequestFailed -> {
                // This sets pendingShow even if show was never called; onLoaded still needs a
                // stored request and container before it shows anything.
                pendingShow = true
                scheduleRetry()
            }
        }
    }

    override fun onFailedToShow(showError: ShowError) {
        // Every listed error and most ShowFailed cases retry silently. For example, an adapterCode
        // of null or 100 retries, and only 100600 reaches the notifier.
        when (showError) {
            is ShowError.Capped,
            ShowError.AlreadyUsed,
            ShowError.Loading,
            ShowError.NoLongerAvailable,
            ShowError.NotRequested -> {
                pendingShow = true
                scheduleRetry()
            }

            is ShowError.ShowFailed -> {
                val adapterCode = showError.adapterCode
                // Adapter code 100600 is reported to the listener instead of retrying
                if (adapterCode == null || adapterCode != 100600) {
                    pendingShow = true
                    scheduleRetry()
                } else {
                    eventNotifier.onFailedToShow(placementId, showError)
                }
            }
        }
    }

    override fun onImpression(impressionData: ImpressionData) = eventNotifier.onImpression(placementId, impressionData)

    override fun onLoaded(loadResult: LoadResult) {
        this.loadResult = loadResult
        lastLoadError = null

        eventNotifier.onLoaded(placementId, loadResult)

        val container = this.container
        val pendingShowRequest = this.pendingShowRequest

        // A show is replayed only if show ran earlier; a load with no request just notifies.
        if (pendingShow && pendingShowRequest != null && container != null) {
            if (nativeAd.isReady) {
                pendingShow = false
                // The replay passes false for forceRefresh, while show reads the toggle.
                nativeAd.show(
                    container,
                    pendingShowRequest.configuration,
                    pendingShowRequest.additionalData,
                    false,
                )
            } else {
                if (lastLoadError != null) {
                    eventNotifier.onFailedToShow(placementId, ShowError.NotRequested)
                }
            }
        }
    }

    override fun onShowed() {
        // Clearing the task and the count after a success means the next failure starts from the
        // first retry again.
        retryLoad.retryTask.reset()
        retryLoad.retryCount = 0L
        eventNotifier.onShowed(placementId)
    }

    // Recreates the native ad and loads it again once the scheduler fires
    fun scheduleRetry() {
        retryLoad.schedule(true) {
            // The old ad is destroyed before it is replaced, and load then reattaches this wrapper
            // as the listener of the new one.
            nativeAd.destroy()
            nativeAd = Native.createFrom(placementId, true, SdkInterface.Simplified)
            load()
        }
    }
}
