package com.drabenex.xmediator.core.api

import android.app.Application
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AdProviderService
import com.weldedor.android.xmediator.core.internal.CloseHandler
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.EventStore
import com.weldedor.android.xmediator.core.internal.LoadResults
import com.weldedor.android.xmediator.core.internal.OpportunityData
import com.weldedor.android.xmediator.core.internal.OpportunityTrackerFactory
import com.weldedor.android.xmediator.core.internal.TimeProvider
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.drabenex.xmediator.core.domain.native_.ShowError as NativeShowError

/**
 * A native ad of one placement. performLoad runs the placement's waterfall; show renders the ad
 * that loaded into a layout of the app's, put into the container (again into another container on
 * each later show). The listener hears of both on the main thread.
 */
class Native private constructor(private val ad: NativeAd) {
    private var listener: Listener? = null
    private val scope = CoroutineScope(SupervisorJob() + CoroutineContextProvider().mainContext.value)
    private val bridge = Bridge()

    /** True once an ad loaded, and while it shows. */
    val isReady: Boolean
        get() = ad.isReady

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun performLoad() {
        scope.launch {
            when (val result = ad.load()) {
                is Either.Error -> listener?.onFailedToLoad(result.error.loadError, result.error.loadResult)
                is Either.Success -> listener?.onLoaded(LoadResults.toLoadResult(result.value.currentAdInfo))
            }
        }
    }

    /**
     * onShowed comes on the ad's first show only. forceRefresh is the caller's
     * isNativeAdsForceRefreshOnPresentEnabled toggle; nothing reads it here yet.
     */
    @Suppress("UNUSED_PARAMETER")
    fun show(container: ViewGroup, configuration: NativeRenderConfiguration, adSpace: String?, forceRefresh: Boolean) {
        scope.launch {
            when (val result = ad.show(container, configuration, adSpace, bridge)) {
                is Either.Error -> listener?.onFailedToShow(result.error.toShowError())
                is Either.Success -> if (result.value.showed) listener?.onShowed()
            }
        }
    }

    /** Releases the ad and stops every callback. */
    fun destroy() {
        scope.cancel()
        listener = null
        ad.destroy()
    }

    interface Listener : ShowListener {
        fun onLoaded(loadResult: LoadResult)

        fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

        fun onShowed()

        override fun onImpression(impressionData: ImpressionData)

        override fun onClicked()

        fun onDismissed()

        fun onFailedToShow(showError: ShowError)
    }

    /** What the ad's session calls (impression and click): it goes to the listener of the moment. */
    private inner class Bridge : Listener {
        override fun onLoaded(loadResult: LoadResult) {
            listener?.onLoaded(loadResult)
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            listener?.onFailedToLoad(loadError, loadResult)
        }

        override fun onShowed() {
            listener?.onShowed()
        }

        override fun onImpression(impressionData: ImpressionData) {
            listener?.onImpression(impressionData)
        }

        override fun onClicked() {
            listener?.onClicked()
        }

        override fun onDismissed() {
            listener?.onDismissed()
        }

        override fun onFailedToShow(showError: ShowError) {
            listener?.onFailedToShow(showError)
        }
    }

    companion object {
        /**
         * A native ad of placementId, made from the SDK's container. The flag and sdkInterface say
         * which API made it (NativeWrapper: true and Simplified); nothing reads them here yet.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun createFrom(placementId: String, wrapped: Boolean, sdkInterface: SdkInterface): Native {
            val logger = AdTypeLogger(AdType.NATIVE)
            val trackers = OpportunityTrackerFactory(
                AdType.NATIVE,
                TimeProvider(),
                object : EventStore {
                    override val closeHandler = CloseHandler {}
                },
                OpportunityData(AdType.NATIVE, null, null, null),
            )
            val provider = AdProviderService(
                DebuggingSuiteContainer.adLoader(),
                { DebuggingSuiteContainer.initializer.value.networks },
                { DebuggingSuiteContainer.context() as Application },
            )
            return Native(NativeAd(UUID.randomUUID().toString(), placementId, logger, trackers, provider))
        }

        /** A ViewInflationFailed keeps its code as the adapter code (100600). */
        private fun NativeShowError.toShowError(): ShowError = when (this) {
            NativeShowError.NotLoaded, NativeShowError.LoadFailed -> ShowError.NotRequested
            NativeShowError.NotReady -> ShowError.Loading
            NativeShowError.Destroyed -> ShowError.NoLongerAvailable
            NativeShowError.NoAdapter -> ShowError.ShowFailed(errorName = "INVALID_ADAPTER")
            is NativeShowError.ViewInflationFailed -> ShowError.ShowFailed(adapterCode = code)
            is NativeShowError.RenderFailed -> when (val e = error) {
                is AdapterShowError.ShowFailed -> ShowError.ShowFailed(e.errorCode, e.description)
                is AdapterShowError.Blocked -> ShowError.ShowFailed(errorName = e.reason)
            }
        }
    }
}
