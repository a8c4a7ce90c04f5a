/*
 * A call to load launches a coroutine that collects server bids, requests the waterfall, prices
 * client bids and resolves it. A fill goes into the AdInstanceCache as an AdEvent, and its
 * waterfall is kept in waterfalls under the request id. The first fill creates the
 * BetterAdObserver2 promise. show asks the evaluator for caps, takes the current adapter from the
 * promise, removes that waterfall and attaches a ShowSession that forwards its events to a fresh
 * notifier and the listener. Loads and shows are reported to the metrics registry, which holds
 * this ad from construction until destroy.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.AdCache
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.AdEvaluator
import com.weldedor.android.xmediator.core.internal.AdEvent
import com.weldedor.android.xmediator.core.internal.AdEventSink
import com.weldedor.android.xmediator.core.internal.AdEventType
import com.weldedor.android.xmediator.core.internal.AdInstanceCache
import com.weldedor.android.xmediator.core.internal.AdLifecycle
import com.weldedor.android.xmediator.core.internal.AdLoader
import com.weldedor.android.xmediator.core.internal.AdTypeMapper
import com.weldedor.android.xmediator.core.internal.AdapterInfo
import com.weldedor.android.xmediator.core.internal.AdapterRegistry2
import com.weldedor.android.xmediator.core.internal.AnalyticsRouter
import com.weldedor.android.xmediator.core.internal.BetterAdObserver2
import com.weldedor.android.xmediator.core.internal.ClientBidCollector
import com.weldedor.android.xmediator.core.internal.CloseHandler
import com.weldedor.android.xmediator.core.internal.ConfigHolder
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.internal.DefaultLoadableTracker
import com.weldedor.android.xmediator.core.internal.DiscardedInstanceCache
import com.weldedor.android.xmediator.core.internal.EventStore
import com.weldedor.android.xmediator.core.internal.ExpirationTracker
import com.weldedor.android.xmediator.core.internal.FullscreenAdNotifier
import com.weldedor.android.xmediator.core.internal.FullscreenAdapterFactory
import com.weldedor.android.xmediator.core.internal.LoadOrigin
import com.weldedor.android.xmediator.core.internal.LoadResults
import com.weldedor.android.xmediator.core.internal.MetricsRegistry
import com.weldedor.android.xmediator.core.internal.NoOpAdAnalytics
import com.weldedor.android.xmediator.core.internal.NoOpTracker
import com.weldedor.android.xmediator.core.internal.PlacementState
import com.weldedor.android.xmediator.core.internal.ResultHandler
import com.weldedor.android.xmediator.core.internal.SdkConfig
import com.weldedor.android.xmediator.core.internal.ServerBid
import com.weldedor.android.xmediator.core.internal.ServerBidCollector
import com.weldedor.android.xmediator.core.internal.TimeProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesUseCase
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
import kotlinx.coroutines.launch

/**
 * One fullscreen ad of a placement, behind the public Interstitial, Rewarded and AppOpen. load
 * collects the server bids, asks the adLoader for the placement's waterfall, prices its client bids
 * and runs it; the ad that loads goes into this ad's cache and is handed out for show through a
 * BetterAdObserver2.
 * It is in the ad repository (metrics) while it lives: its cache reports there, with its loads and
 * shows.
 * Everything runs on the main thread, and the listener hears of it there.
 */
internal class FullscreenAd(
    val placementId: String,
    val adContext: AdContext,
    private val adLoader: AdLoader,
    private val serverBids: ServerBidCollector,
    private val clientBids: ClientBidCollector,
    private val adapterFactory: FullscreenAdapterFactory,
    private val evaluator: AdEvaluator,
    private val timeProvider: TimeProvider = TimeProvider(),
    private val metrics: MetricsRegistry = DebuggingSuiteContainer.metricsRegistry.value,
) {
    /**
     * The listener is nulled by destroy. Events are delivered only to the listener that is set
     * when they happen.
     */
    var listener: FullscreenAdListener? = null

    /**
     * The ad type derived from adContext drives the logger, the bid collection, the waterfall
     * requests and the viewer events.
     */
    private val adType = AdTypeMapper.toAdType(adContext)
    private val logger = AdTypeLogger(adType)
    private val contexts = CoroutineContextProvider()
    /**
     * SupervisorJob keeps a failed load from cancelling the scope. Only destroy cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + contexts.mainContext.value)
    /**
     * The cache calls trackExpired when a cached ad expires. That report needs the ad's entry in
     * waterfalls to still be there.
     */
    val cache: ResultHandler =
        AdInstanceCache(AdCache(), 1, adContext, DefaultLoadableTracker, contexts, metrics, NoOpAdAnalytics, ::trackExpired)
    /**
     * One discarded-instance cache is shared by every load's resolver. Its callback only logs at
     * debug level.
     */
    private val discarded = DiscardedInstanceCache(SdkConfig { entries ->
        logger.log(Level.DEBUG) { "Discarded instances: $entries" }
    })

    /** The waterfall of each cached ad, by request id: its ad events go out through it. */
    private val waterfalls = mutableMapOf<String, WaterfallConfig>()
    /**
     * The promise is set on the first fill and kept for later loads. isReady and show both need
     * it.
     */
    private var promise: BetterAdObserver2? = null
    /**
     * load does not cancel an earlier job. This only tracks the latest one, which state and show
     * read.
     */
    private var loading: Job? = null

    val isReady: Boolean
        get() = promise != null && cache.size() > 0

    /**
     * READY wins over LOADING: a cached ad with a load in flight reports READY.
     */
    val state: PlacementState
        get() = when {
            isReady -> PlacementState.READY
            loading?.isActive == true -> PlacementState.LOADING
            else -> PlacementState.IDLE
        }

    /**
     * The ad is registered with metrics here and removed only in destroy.
     */
    init {
        metrics.addAd(this)
    }

    /**
     * An ad space is capped when the evaluator returns any rule id for it.
     */
    fun isAdSpaceCapped(adSpace: String?): Boolean = evaluator.evaluate(adType, adSpace).ruleIds.isNotEmpty()

    fun load(customProperties: CustomProperties?) {
        // The load is counted when it is requested, before the coroutine runs.
        metrics.onLoad(adContext, placementId)
        loading = scope.launch {
            // Each request gets a fresh id, and the server bids it carries are collected before
            // it.
            val requestId = UUID.randomUUID().toString()
            val bids = serverBids.collect(adType)
            when (val waterfall = adLoader.load(WaterfallRequest(requestId, placementId, adType, customProperties, bids))) {
                is Either.Error -> {
                    // A failed request is reported with the error to metrics, with an empty
                    // lifecycle id to the viewer, and with no load result to the listener.
                    metrics.onLoadFinished(adContext, placementId, waterfall.error)
                    recordViewerEvent(ViewerEvent.Type.LOAD_FAILED, placementId, adType, "")
                    listener?.onFailedToLoad(waterfall.error, null)
                }
                is Either.Success -> resolve(waterfall.value, bids)
            }
        }
    }

    private suspend fun resolve(waterfall: WaterfallConfig, serverBids: List<ServerBid>) {
        // The instances returned with the client bids are the ones the resolver runs.
        val (clientBids, instances) = clientBids.collect(adType, waterfall.instances)
        val prebids = serverBids.map { it.result } + clientBids
        if (prebids.isNotEmpty()) listener?.onPrebiddingFinished(PrebiddingResults(prebids))
        val resolver = WaterfallResolver(
            WaterfallResolverHelper(waterfall, discarded),
            timeProvider,
            discarded,
            waterfall.loadTimeout,
        ) { adapterFactory.create(adType, it) }
        val results = resolver.resolveAll(instances)
        val loaded = resolver.loaded
        val adapterInfo = AdapterInfo(
            requestId = waterfall.waterfallId,
            lifecycle = AdLifecycle(UUID.randomUUID().toString()),
            adType = adType,
            instanceResults = results,
            origin = LoadOrigin.WATERFALL,
            extras = loaded?.loadInfo?.extras.orEmpty(),
            network = loaded?.instance?.instance?.network.orEmpty(),
            instanceId = loaded?.instance?.instance?.id.orEmpty(),
            requestContext = waterfall.context,
        )
        val loadResult = LoadResults.toLoadResult(adapterInfo)
        val success = adapterInfo.successResult()
        // No fill means either nothing loaded or the adapter info holds no success result.
        if (loaded == null || success == null) {
            metrics.onLoadFinished(adContext, placementId, LoadError.NoFill)
            recordViewerEvent(ViewerEvent.Type.LOAD_FAILED, placementId, adType, loadResult.lifecycleId, loadResult)
            listener?.onFailedToLoad(LoadError.NoFill, loadResult)
            return
        }
        metrics.onLoadFinished(adContext, placementId, null)
        // The waterfall is stored under the request id so that show and trackExpired can find it
        // later.
        waterfalls[adapterInfo.requestId] = waterfall
        cache.insert(AdEvent(loaded.loadable, adapterInfo, success))
        // This prunes waterfalls whose ads are no longer in the cache. Example: if inserting B's
        // ad leaves request A's ad out of the cache, only B's waterfall stays.
        waterfalls.keys.retainAll(cache.all.map { it.event.requestId }.toSet())
        // The promise is created once, with the first fill's info. Later fills only add to the
        // cache it reads.
        if (promise == null) promise = BetterAdObserver2(cache, adapterInfo, null)
        recordViewerEvent(ViewerEvent.Type.LOADED, placementId, adType, loadResult.lifecycleId, loadResult)
        listener?.onLoaded(loadResult)
    }

    /**
     * Shows the best cached ad. Capped ad spaces, a show with nothing loaded (or still loading)
     * and an empty cache fail at once through onFailedToShow.
     */
    fun show(activity: Activity, adSpace: String?) {
        // The show is counted with the current readiness before any check, so failed shows are
        // counted too.
        metrics.onShow(adContext, isReady)
        val ruleIds = evaluator.evaluate(adType, adSpace).ruleIds
        // A capped show fails with the first matching rule id.
        if (ruleIds.isNotEmpty()) return failToShow(ShowError.Capped(ruleIds.first()))
        val promise = promise
            ?: return failToShow(if (loading?.isActive == true) ShowError.Loading else ShowError.NotRequested)
        // takeCurrent returning the same instance it held before means nothing new was taken.
        // Example: currentLoadable is X and takeCurrent returns X, so the cache is empty. A
        // non-interstitial fails the same way.
        val previous = promise.currentLoadable
        val adapter = promise.takeCurrent()
        if (adapter === previous || adapter !is InterstitialAdapter) return failToShow(AdEventType.cacheEmptyError)
        // The info is read after takeCurrent, so it belongs to the adapter just taken.
        val adInfo = promise.currentAdInfo
        // Removing the waterfall ties it to one show. An ad whose waterfall is gone cannot be
        // shown.
        val waterfall = waterfalls.remove(adInfo.requestId) ?: return failToShow(AdEventType.cacheEmptyError)
        val notifier = FullscreenAdNotifier(adInfo, waterfall, timeProvider)
        // The session is attached before show is called, so events raised during show reach it.
        adapter.showListener = ShowSession(adapter, adInfo, notifier, adSpace)
        (adapter as? RewardedAdapter)?.rewardListener = object : RewardListener {
            override fun onEarnReward() {
                recordViewerEvent(ViewerEvent.Type.EARNED_REWARD, placementId, adType, adInfo.lifecycle.id)
                listener?.onEarnedReward()
            }
        }
        // The show event goes out before the adapter is asked to show.
        notifier.notifyShow(adSpace)
        adapter.show(activity)
    }

    fun destroy() {
        // The ad is unregistered from metrics first. The remaining steps cancel loads, drop the
        // listener, release the promise, destroy every cached adapter and forget their waterfalls.
        metrics.removeAd(this)
        scope.cancel()
        listener = null
        promise?.release()
        // The cache is popped until empty, and each popped ad's adapter is destroyed.
        while (cache.size() > 0) cache.pop()?.adInstance?.destroy()
        waterfalls.clear()
    }

    /** A cached ad that expired (an ad-quality block among the reasons) is reported through its load's waterfall. */
    private fun trackExpired(adapterInfo: AdapterInfo, info: AdapterExpirationInfo) {
        // An ad whose waterfall is gone, because it was shown, pruned or destroyed, has its expiry
        // not reported.
        val waterfall = waterfalls[adapterInfo.requestId] ?: return
        // This store's close handler does nothing, because an expired ad is never closed.
        val store = object : EventStore {
            override val closeHandler = CloseHandler {}
        }
        // A sink is built per expiry from the ad's own info and waterfall.
        val sink = AdEventSink(adType, ConfigHolder(adapterInfo), waterfall, timeProvider, { null }, store, NoOpTracker())
        val analytics = UserPropertiesUseCase(DebuggingSuiteContainer.userPropertiesManager)
        ExpirationTracker(sink, analytics, object : AdapterRegistry2 {}, contexts).notifyAdapterExpired(adapterInfo, info)
    }

    private fun failToShow(error: ShowError) {
        logger.log(Level.INFO) { "Show failed: $error" }
        // A show that fails before any ad is taken has no lifecycle, so the viewer event gets an
        // empty id.
        recordViewerEvent(ViewerEvent.Type.SHOW_FAILED, placementId, adType, "", showDetails = error.toString())
        listener?.onFailedToShow(error)
    }

    /** The show events of one shown ad: each goes to the notifier, then to the listener. */
    private inner class ShowSession(
        private val adapter: InterstitialAdapter,
        private val adInfo: AdapterInfo,
        private val notifier: FullscreenAdNotifier,
        private val adSpace: String?,
    ) : AdapterShowListener {
        override fun onShowed() {
            notifier.notifyShowed()
            recordViewerEvent(ViewerEvent.Type.SHOWED, placementId, adType, adInfo.lifecycle.id)
            listener?.onShowed()
        }

        override fun onClicked() {
            notifier.notifyClick()
            recordViewerEvent(ViewerEvent.Type.CLICKED, placementId, adType, adInfo.lifecycle.id)
            listener?.onClicked()
        }

        override fun onDismissed() {
            // The close and its display duration are recorded, and the adapter is detached and
            // destroyed, before the viewer event and the listener hear of the dismiss.
            notifier.notifyClose()
            DebuggingSuiteContainer.trackClose(adType, notifier.displayDuration)
            adapter.showListener = null
            adapter.destroy()
            recordViewerEvent(ViewerEvent.Type.DISMISSED, placementId, adType, adInfo.lifecycle.id)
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
            recordViewerEvent(ViewerEvent.Type.SHOW_FAILED, placementId, adType, adInfo.lifecycle.id, showDetails = showError.toString())
            listener?.onFailedToShow(showError)
        }

        /**
         * Both impression callbacks funnel into onImpression, the no-argument one with null info.
         */
        override fun onNetworkImpression() = onImpression(null)

        override fun onNetworkImpression(info: AdapterImpressionInfo) = onImpression(info)

        /**
         * The impression event goes out first; its id, the ad space and the load's results (with
         * what the network reported for the impression) make the ImpressionData.
         */
        private fun onImpression(info: AdapterImpressionInfo?) {
            val eventId = notifier.notifyImpression(info)
            val loadResult = LoadResults.toLoadResult(adInfo.withImpressionInfo(info))
            // ad_space is the one given to show, fixed for the whole session.
            val payload = gson.toJson(
                mapOf("id" to eventId, "mediation" to MEDIATION, "ad_type" to adType.value, "ad_space" to adSpace),
            )
            // If from returns null, routing, the debugging suite and the listener all hear
            // nothing.
            val impressionData = ImpressionData.from(payload, loadResult, adInfo.network, placementId, adInfo.instanceId)
                ?: return
            AnalyticsRouter.routeImpressionData(impressionData)
            DebuggingSuiteContainer.impressionNotifier.notifyImpression(impressionData)
            listener?.onImpression(impressionData)
        }
    }

    /**
     * One Gson instance and the mediation name are shared by every fullscreen ad's impression
     * payloads.
     */
    private companion object {
        const val MEDIATION = "XMediator"
        val gson = Gson()
    }
}
