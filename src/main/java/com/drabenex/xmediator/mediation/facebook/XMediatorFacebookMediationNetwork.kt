/*
 * Connects Facebook Audience Network to the mediation core. It initializes the SDK, builds
 * interstitial, rewarded and banner adapters from loosely typed parameter maps, and returns a
 * server-bidder adapter for every format. Each suspend entry point first checks the child-directed
 * flag and returns a fixed COPPA error if it is set. Initialization also starts a background job
 * that warms the public bidderTokenProviderCache. Creating any ad adapter sets Facebook's global
 * test mode as a side effect.
 */
package com.drabenex.xmediator.mediation.facebook

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.facebook.utils.BidderTokenProviderCache
import com.drabenex.xmediator.mediation.facebook.utils.facebook
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class XMediatorFacebookMediationNetwork : ServerBidderNetwork, MediationNetwork {

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> =
        if (isChildDirected(params)) {
            // When the request is child-directed, the network returns before parsing parameters,
            // prefetching the token or touching the SDK.
            requestFailed()
        } else {
            // The cast to Map<String, String> only checks for Map, because generics are erased.
            // Non-string values therefore pass through here and reach createFrom unchecked.
            FacebookInitParams
                .createFrom(params as? Map<String, String>)
                .also {
                    // Prefetches the bidder token in the background, whatever the init params are
                    coroutineScope.launch {
                        // The cache has to be initialized with the context before a token can be
                        // fetched. The SupervisorJob means a failing prefetch does not cancel
                        // other jobs in the scope.
                        bidderTokenProviderCache.initialize(applicationContext)
                        bidderTokenProviderCache.fetchBidderToken()
                    }
                }
                .flatMap { initParams -> initializeFacebook(initParams, applicationContext) }
        }

    /**
     * The result comes straight from the SDK. Params are ignored and this call never returns an
     * error.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = AudienceNetworkAds.isInitialized(applicationContext).success()

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?
    ): Either<AdapterLoadError, InterstitialAdapter> =
        if (isChildDirected(params)) {
            requestFailed()
        } else {
            // If params cannot be cast, it falls back to an empty map, so createFrom decides which
            // error to report for missing fields.
            FacebookLoadParams
                .createFrom(params as? Map<String, String> ?: emptyMap())
                .flatMap { loadParams -> setTestMode(loadParams).success().map { loadParams } }
                .map { FacebookInterstitialAdapter(application, it) }
        }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?
    ): Either<AdapterLoadError, RewardedAdapter> =
        if (isChildDirected(params)) {
            requestFailed()
        } else {
            FacebookLoadParams
                .createFrom(params as? Map<String, String> ?: emptyMap())
                .flatMap { loadParams -> setTestMode(loadParams).success().map { loadParams } }
                .map { FacebookRewardedAdapter(application, it) }
        }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?
    ): Either<AdapterLoadError, BannerAdapter> =
        if (isChildDirected(params)) {
            requestFailed()
        } else {
            FacebookLoadParams
                .createFrom(params as? Map<String, String> ?: emptyMap())
                .flatMap { loadParams -> setTestMode(loadParams).success().map { loadParams } }
                .map { FacebookBannerAdapter(application, it) }
        }

    /**
     * All three formats share one adapter class. Each call builds a new instance that holds this
     * network.
     */
    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        createServerBidderAdapter().success()

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        createServerBidderAdapter().success()

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> =
        createServerBidderAdapter().success()

    private fun createServerBidderAdapter(): ServerBidderAdapter =
        FacebookServerBidderAdapter(this)

    private fun setTestMode(loadParams: FacebookLoadParams) {
        AdSettings.setTestMode(loadParams.isTest)
    }

    /**
     * The error code and key let callers tell a COPPA rejection apart from other load failures.
     */
    private fun requestFailed(): Either.Error<AdapterLoadError.RequestFailed> =
        AdapterLoadError.RequestFailed(
            errorCode = 100200,
            errorName = "coppa_not_supported",
            message = "Is child directed set to true but not supported by the network"
        ).error()

    /**
     * wrapCallback suspends until the init listener resumes cont with the result. On failure, the
     * SDK's message is only logged, and the caller gets a bare Initialization error.
     */
    private suspend fun initializeFacebook(
        initParams: FacebookInitParams,
        applicationContext: Context
    ): Either<AdapterLoadError.Initialization, Unit> = wrapCallback { cont ->
        AudienceNetworkAds.buildInitSettings(applicationContext)
            .withPlacementIds(initParams.placementIds.toList())
            .withMediationService(initParams.mediationName)
            .withInitListener { result ->
                val finalResult = if (result.isSuccess) {
                    XMediatorLogger.debug(Category.facebook) { "Initialization success" }
                    Unit.success()
                } else {
                    XMediatorLogger.error(Category.facebook) { "Initialization: error ${result.message} $result." }
                    AdapterLoadError.Initialization.error()
                }
                cont.resume(finalResult)
            }
            .initialize()
    }

    /**
     * Only a Boolean true matches. For example, the string "true", false, null or a missing key
     * all count as not child-directed.
     */
    private fun isChildDirected(params: Map<String, Any?>): Boolean =
        params["com_weldedor_xmediator_is_child_directed"] == true

    /**
     * This is filled by the prefetch in initialize.
     */
    val bidderTokenProviderCache = BidderTokenProviderCache()

    /**
     * Prefetch work runs on the IO dispatcher, so network calls for the token never block the
     * caller.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
