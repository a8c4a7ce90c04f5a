/*
 * A call to load starts one coroutine on the main scope that loops while the waterfall answers
 * with a Milliseconds refresh interval. Each pass collects server bids, asks adLoader for a
 * waterfall, prices client bids and runs a WaterfallResolver, and a fill becomes a ShowSession
 * that replaces the session in shown. The fields shown, loading and adSpace are shared by load,
 * setAdSpace and destroy, and all of them run on the main context. The listener should be set
 * before load, because events are only sent to whatever listener is current. After destroy the
 * scope is cancelled, so a later load launches nothing.
 */
package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.AdLifecycle
import com.weldedor.android.xmediator.core.internal.AdLoader
import com.weldedor.android.xmediator.core.internal.AdViewWrapper
import com.weldedor.android.xmediator.core.internal.AdapterInfo
import com.weldedor.android.xmediator.core.internal.AnalyticsRouter
import com.weldedor.android.xmediator.core.internal.BidLoader
import com.weldedor.android.xmediator.core.internal.ClientBidCollector
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.DiscardedInstanceCache
import com.weldedor.android.xmediator.core.internal.FullscreenAdNotifier
import com.weldedor.android.xmediator.core.internal.InstanceConfig
import com.weldedor.android.xmediator.core.internal.LoadOrigin
import com.weldedor.android.xmediator.core.internal.LoadResults
import com.weldedor.android.xmediator.core.internal.RefreshInterval
import com.weldedor.android.xmediator.core.internal.SdkConfig
import com.weldedor.android.xmediator.core.internal.ServerBid
import com.weldedor.android.xmediator.core.internal.ServerBidCollector
import com.weldedor.android.xmediator.core.internal.TimeProvider
import com.weldedor.android.xmediator.core.internal.WaterfallConfig
import com.weldedor.android.xmediator.core.internal.WaterfallRequest
import com.weldedor.android.xmediator.core.internal.WaterfallResolver
import com.weldedor.android.xmediator.core.internal.WaterfallResolverHelper
import com.weldedor.android.xmediator.core.internal.recordViewerEvent
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One banner of a placement, behind the public Banner. load runs the placement's waterfall as a
 * FullscreenAd does; the banner adapter that loads replaces the one before (destroyed), its view
 * goes into the container right after onLoaded, and its show events are reported through a
 * FullscreenAdNotifier. With a refresh interval in milliseconds, the next load starts that long
 * after each load that got a waterfall (a failed one keeps the ad on screen); a new load()
 * replaces the cycle. Everything runs on the main thread, and the listener hears of it there.
 * Client bids go through bidLoader, which bids for the banner's size.
 */
internal class BannerAd(
    private val placementId: String,
    private val size: BannerSize,
    private val container: AdViewWrapper,
    private val adLoader: AdLoader,
    private val serverBids: ServerBidCollector,
    private val clientBids: ClientBidCollector,
    private val bidLoader: BidLoader,
    private val createAdapter: suspend (BannerSize, InstanceConfig) -> Either<AdapterLoadError, Loadable>,
    private val timeProvider: TimeProvider = TimeProvider(),
) {
    /**
     * The listener gets every load and show event. It is nulled by destroy, so events that arrive
     * after destroy go nowhere.
     */
    var listener: Banner.Listener? = null

    private val logger = AdTypeLogger(AdType.BANNER)
    /**
     * SupervisorJob means a failing load coroutine does not cancel the scope. Only destroy cancels
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineContextProvider().mainContext.value)
    /**
     * One discarded-instance cache serves every load of this banner. It is handed to both the
     * resolver helper and the resolver, and its callback only logs at debug level.
     */
    private val discarded = DiscardedInstanceCache(SdkConfig { entries ->
        logger.log(Level.DEBUG) { "Discarded instances: $entries" }
    })
    /**
     * The ad space is kept so that each new session's show reports it, not just the session placed
     * when setAdSpace was called.
     */
    private var adSpace: String? = null
    /**
     * This is the session whose ad is in the container. It is null until the first fill and after
     * destroy, and a later failed load leaves it as it is.
     */
    private var shown: ShowSession? = null
    /**
     * This is the job of the current refresh loop. Only one loop is kept, because load cancels the
     * previous one.
     */
    private var loading: Job? = null

    val view: View
        get() = container.adRootView

    /**
     * isReady is true once any ad has been placed, and it stays true through later failed or
     * no-fill loads.
     */
    val isReady: Boolean
        get() = shown != null

    fun load(customProperties: CustomProperties?) {
        // Cancelling here interrupts an earlier loop wherever it is suspended, in delay or
        // mid-load, so two loops never overlap.
        loading?.cancel()
        loading = scope.launch {
            while (true) {
                // The loop continues only for RefreshInterval.Milliseconds. A null (the waterfall
                // request failed) or any other interval kind ends it. Example: a 30000 ms interval
                // loads, waits 30 s and loads again until cancelled.
                val refresh = loadOnce(customProperties) as? RefreshInterval.Milliseconds ?: break
                delay(refresh.refresh)
            }
        }
    }

    /**
     * The ad space reaches the live session's notifier and, if the adapter implements
     * AdSpaceUpdatable, the adapter too. Without a session it is only stored for the next show.
     */
    fun setAdSpace(adSpace: String?) {
        this.adSpace = adSpace
        shown?.let {
            it.notifier.adSpace = adSpace
            (it.adapter as? AdSpaceUpdatable)?.updateAdSpace(adSpace)
        }
    }

    fun destroy() {
        // The scope is cancelled first, so that a load in flight cannot install a new session
        // after the current one is ended below.
        scope.cancel()
        listener = null
        shown?.end()
        shown = null
        container.destroy()
    }

    /** One load; gives the placement's refresh interval, or null when no waterfall came. */
    private suspend fun loadOnce(customProperties: CustomProperties?): RefreshInterval? {
        // Server bids are collected before the request because the WaterfallRequest carries them.
        // The same list is passed on to resolve for the prebidding results.
        val bids = serverBids.collect(AdType.BANNER)
        val request = WaterfallRequest(UUID.randomUUID().toString(), placementId, AdType.BANNER, customProperties, bids)
        // A failed waterfall request is reported with an empty lifecycle id and no load result.
        // Returning null stops the refresh loop.
        return when (val waterfall = adLoader.load(request)) {
            is Either.Error -> {
                recordViewerEvent(ViewerEvent.Type.LOAD_FAILED, placementId, AdType.BANNER, "")
                listener?.onFailedToLoad(waterfall.error, null)
                null
            }
            is Either.Success -> {
                resolve(waterfall.value, bids)
                // The interval is returned even when resolve ended in no fill, so refreshing goes
                // on after a no-fill but not after a request error.
                waterfall.value.refreshInterval
            }
        }
    }

    private suspend fun resolve(waterfall: WaterfallConfig, serverBids: List<ServerBid>) {
        // The destructured local clientBids shadows the property, and the parameter serverBids
        // shadows the field of the same name. The right-hand side still reads the property. The
        // instances returned here, not the waterfall's own list, are what the resolver runs.
        val (clientBids, instances) = clientBids.collect(bidLoader, waterfall.instances)
        val prebids = serverBids.map { it.result } + clientBids
        // Server results come first, then client bids. The listener hears nothing when neither
        // side produced a bid.
        if (prebids.isNotEmpty()) listener?.onPrebiddingFinished(PrebiddingResults(prebids))
        // A resolver is built per load with the waterfall's load timeout. Its adapter factory
        // always asks for this banner's size.
        val resolver = WaterfallResolver(
            WaterfallResolverHelper(waterfall, discarded),
            timeProvider,
            discarded,
            waterfall.loadTimeout,
        ) { createAdapter(size, it) }
        val results = resolver.resolveAll(instances)
        val loaded = resolver.loaded
        // Each load gets a fresh lifecycle id. When nothing loaded, extras, network and instance
        // id fall back to empty values through orEmpty.
        val adapterInfo = AdapterInfo(
            requestId = waterfall.waterfallId,
            lifecycle = AdLifecycle(UUID.randomUUID().toString()),
            adType = AdType.BANNER,
            instanceResults = results,
            origin = LoadOrigin.WATERFALL,
            extras = loaded?.loadInfo?.extras.orEmpty(),
            network = loaded?.instance?.instance?.network.orEmpty(),
            instanceId = loaded?.instance?.instance?.id.orEmpty(),
            requestContext = waterfall.context,
        )
        val loadResult = LoadResults.toLoadResult(adapterInfo)
        // A loaded Loadable that is not a BannerAdapter is treated the same as no fill.
        val adapter = loaded?.loadable as? BannerAdapter
        if (adapter == null || adapterInfo.successResult() == null) {
            recordViewerEvent(ViewerEvent.Type.LOAD_FAILED, placementId, AdType.BANNER, loadResult.lifecycleId, loadResult)
            listener?.onFailedToLoad(LoadError.NoFill, loadResult)
            return
        }
        // The previous session is ended (listener detached, adapter destroyed) only now that a
        // replacement exists, so a failed load leaves the current ad in place.
        shown?.end()
        // Each session gets its own notifier, built from this load's info and waterfall.
        val session = ShowSession(adapter, adapterInfo, FullscreenAdNotifier(adapterInfo, waterfall, timeProvider))
        shown = session
        recordViewerEvent(ViewerEvent.Type.LOADED, placementId, AdType.BANNER, loadResult.lifecycleId, loadResult)
        // onLoaded comes before show. show can count an impression right away, so the listener
        // hears loaded before showed or impression.
        listener?.onLoaded(loadResult)
        session.show()
    }

    /** The show events of one placed ad: each goes to the notifier, then to the listener. */
    private inner class ShowSession(
        val adapter: BannerAdapter,
        private val adInfo: AdapterInfo,
        val notifier: FullscreenAdNotifier,
    ) : AdapterShowListener {
        override fun onShowed() {
            notifier.notifyShowed()
            recordViewerEvent(ViewerEvent.Type.SHOWED, placementId, AdType.BANNER, adInfo.lifecycle.id)
            listener?.onShowed()
        }

        override fun onClicked() {
            notifier.notifyClick()
            recordViewerEvent(ViewerEvent.Type.CLICKED, placementId, AdType.BANNER, adInfo.lifecycle.id)
            listener?.onClicked()
        }

        /**
         * Unlike FullscreenAd's session, a dismiss sends nothing to the notifier and leaves the
         * adapter in place.
         */
        override fun onDismissed() {
            recordViewerEvent(ViewerEvent.Type.DISMISSED, placementId, AdType.BANNER, adInfo.lifecycle.id)
            listener?.onDismissed()
        }

        /**
         * A ShowFailed keeps its code and description. A Blocked becomes a ShowFailed named by its
         * reason.
         */
        override fun onFailedToShow(error: AdapterShowError) {
            val showError = when (error) {
                is AdapterShowError.ShowFailed -> ShowError.ShowFailed(error.errorCode, error.description)
                is AdapterShowError.Blocked -> ShowError.ShowFailed(errorName = error.reason)
            }
            notifier.notifyImpressionError(showError)
            recordViewerEvent(ViewerEvent.Type.SHOW_FAILED, placementId, AdType.BANNER, adInfo.lifecycle.id, showDetails = showError.toString())
            listener?.onFailedToShow(showError)
        }

        /**
         * Both impression callbacks funnel into onImpression, the no-argument one with null info.
         */
        override fun onNetworkImpression() = onImpression(null)

        override fun onNetworkImpression(info: AdapterImpressionInfo) = onImpression(info)

        /** As a FullscreenAd's: the impression event, then ImpressionData with its id and ad space. */
        private fun onImpression(info: AdapterImpressionInfo?) {
            // The impression event goes out first, and the id it returns becomes the payload's id.
            val eventId = notifier.notifyImpression(info)
            val loadResult = LoadResults.toLoadResult(adInfo.withImpressionInfo(info))
            // The listener hears onNetworkImpression before ImpressionData is built. If from
            // returns null, routing and onImpression are skipped.
            listener?.onNetworkImpression(loadResult)
            // ad_space is read from the notifier, so a setAdSpace after show changes what later
            // impressions report.
            val payload = gson.toJson(
                mapOf("id" to eventId, "mediation" to MEDIATION, "ad_type" to AdType.BANNER.value, "ad_space" to notifier.adSpace),
            )
            val impressionData = ImpressionData.from(payload, loadResult, adInfo.network, placementId, adInfo.instanceId)
                ?: return
            AnalyticsRouter.routeImpressionData(impressionData)
            DebuggingSuiteContainer.impressionNotifier.notifyImpression(impressionData)
            listener?.onImpression(impressionData)
        }

        /**
         * Puts the ad's view in the container in place of the previous ad's. An adapter that does
         * not report impressions itself has its impression counted here.
         */
        fun show() {
            // The notifier and the adapter take the ad space current at show time.
            notifier.notifyShow(adSpace)
            (adapter as? AdSpaceUpdatable)?.updateAdSpace(adSpace)
            adapter.view?.let { container.addView(it) }
            // The show listener is attached after the view is placed, so the adapter's later
            // events reach this session.
            adapter.showListener = this
            // For an adapter that does not report impressions itself, the impression is counted
            // once, right at placement.
            if (!adapter.networkImpressionAware) onNetworkImpression()
        }

        fun end() {
            // The listener is detached before destroy, so nothing the adapter sends afterwards
            // reaches this session.
            adapter.showListener = null
            adapter.destroy()
        }
    }

    /**
     * One Gson instance and the mediation name are shared by every banner's impression payloads.
     */
    private companion object {
        const val MEDIATION = "XMediator"
        val gson = Gson()
    }
}
