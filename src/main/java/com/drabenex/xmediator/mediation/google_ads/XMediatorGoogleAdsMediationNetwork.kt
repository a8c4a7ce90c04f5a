/*
 * The Google network: AdMob and Ad Manager. initialize starts the Mobile Ads SDK once per process
 * and keeps the network params, which the bidders and every ad instance read (an instance's own
 * params win). An instance whose ad unit id is an Ad Manager path ("/network-code/...") is served
 * by the Ad Manager adapters, any other by the AdMob ones; an instance whose params carry a won
 * client bid ("google-ad", with "google-placement-id" and "sub-network-name") is served by the ad
 * that bid loaded.
 *
 * Instance params: "ad_unit_id" (required), and the AdConfig switches "use_strong_reference",
 * "report_impression_on_paid_event", "use_ecpm_coroutine", "ad_quality_test_mode_enabled",
 * "use_activity" (read as AdMobConfig reads its switches), "custom_targeting" (a map of strings),
 * "ad_choices_position", "media_aspect_ratio" and "expiration_seconds" (numbers). Consent comes as
 * Booleans under "com_weldedor_xmediator_has_user_consent", "..._do_not_sell" and
 * "..._is_child_directed". The network settings are AdMobConfig's and MobileAdsSettings'.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdConfig
import com.drabenex.xmediator.mediation.google_ads.internal.AdDispatcher
import com.drabenex.xmediator.mediation.google_ads.internal.AdLoadParams
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogger
import com.drabenex.xmediator.mediation.google_ads.internal.AdManagerAppOpenAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdManagerBannerAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdManagerInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdManagerNativeAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdManagerRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.AdMobConfig
import com.drabenex.xmediator.mediation.google_ads.internal.AdMobLogTags
import com.drabenex.xmediator.mediation.google_ads.internal.AdMobNativeAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.BannerBidHolder
import com.drabenex.xmediator.mediation.google_ads.internal.BiddableBannerAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.BiddableInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.BiddableRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.BidderResponseCache
import com.drabenex.xmediator.mediation.google_ads.internal.ConsentData
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleAdsInitializer
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleAppOpenAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleBannerAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleBannerBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.GoogleRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.InterstitialBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.internal.MemoryResultCache
import com.drabenex.xmediator.mediation.google_ads.internal.RewardedBidderAdapter
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers

/**
 * Keeps the last params and context it was given and builds each adapter from them. The ad
 * factories merge those network params with the instance's own, while the bidder factories read
 * the network params alone. Every factory parses AdMobConfig anew, so adapters created after a new
 * initialize see the new params.
 */
class XMediatorGoogleAdsMediationNetwork : MediationNetwork, ClientBidderNetwork {
    /**
     * Set by initialize or isInitialized; the bidder factories answer Initialization without it.
     */
    private var applicationContext: Context? = null
    /**
     * Replaced whole by each initialize or isInitialized call, and empty before the first. In the
     * merges below the instance params are on the right of +, so on a shared key the instance
     * value wins: network {use_activity=true} with instance {use_activity=false} gives false.
     */
    private var networkParams: Map<String, Any> = emptyMap()

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?,
    ): Either<AdapterLoadError, Unit> {
        // Kept before the SDK is started, so the bidder factories find the context and params even
        // when the initialization below returns an error.
        keep(params, applicationContext)
        val network = AdMobConfig.Parser.fromMap(applicationContext, params)
        // Parses the settings from the same params just kept and returns the initializer's result
        // as is, success or error.
        return GoogleAdsInitializer.initialize(applicationContext, network.settings)
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean> {
        // isInitialized keeps the params and context too, so the bidder factories work after it
        // alone; it answers the initializer's flag and never an error.
        keep(params, applicationContext)
        return GoogleAdsInitializer.initialized.success()
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, BannerAdapter> {
        val all = networkParams + params
        val network = AdMobConfig.Parser.fromMap(application, all)
        // The bid is read from the instance params only and must be a GoogleBannerBidderAdapter
        // object. Any other value, e.g. an InterstitialBidderAdapter under this key, or no value
        // gives null, and the ad-unit path below runs.
        val bid = params[GOOGLE_AD] as? GoogleBannerBidderAdapter
        if (bid != null) {
            // takeIf gives null when the network's cacheBan is off, so the bid adapter then gets
            // no cache; cacheInterstitial and cacheRewarded work the same way below.
            val cache = bannerBidCache.takeIf { network.cacheBan }
            // Returned before adConfig, so an instance that carries a won bid needs no ad_unit_id.
            return BiddableBannerAdapter(placementId(params), bid, partnerName(params, network), cache).success()
        }
        // Built from the merged map, so ad_unit_id and every switch may come from the network
        // params when the instance lacks them; no String ad_unit_id in either gives
        // InvalidConfiguration.
        val config = adConfig(all, network) ?: return AdapterLoadError.InvalidConfiguration.error()
        // A missing activity reference becomes an empty one, so each adapter below gets a non-null
        // reference whose get() may be null.
        val activityRef = activityWeakReference ?: WeakReference<Activity>(null)
        return if (config.isAdManager()) {
            // The Ad Manager banner gets a new WeakReference made from the activity as it is now;
            // if that activity was already collected, the reference is empty from the start.
            AdManagerBannerAdapter(bannerSize, config, application, logger(), WeakReference(activityRef.get())).success()
        } else {
            val logger = logger()
            val dispatcher = AdDispatcher(config, activityRef)
            // One logger is shared by the adapter and its AdLoadParams.
            GoogleBannerAdapter(bannerSize, config, activityRef, application, logger, dispatcher, AdLoadParams(logger, network)).success()
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val all = networkParams + params
        val network = AdMobConfig.Parser.fromMap(application, all)
        val bid = params[GOOGLE_AD] as? InterstitialBidderAdapter
        if (bid != null) {
            // Interstitial and rewarded bid instances share BidderResponseCache.instance, while
            // banner ones use bannerBidCache.
            val cache = BidderResponseCache.instance.takeIf { network.cacheInterstitial }
            return BiddableInterstitialAdapter(placementId(params), bid, partnerName(params, network), cache).success()
        }
        val config = adConfig(all, network) ?: return AdapterLoadError.InvalidConfiguration.error()
        val activityRef = activityWeakReference ?: WeakReference<Activity>(null)
        return if (config.isAdManager()) {
            // Unlike the banner, the Ad Manager interstitial gets the caller's reference itself,
            // not a new one.
            AdManagerInterstitialAdapter(config, application, logger(), activityRef).success()
        } else {
            val logger = logger()
            val dispatcher = AdDispatcher(config, activityRef)
            GoogleInterstitialAdapter(config, activityRef, application, logger, dispatcher, AdLoadParams(logger, network)).success()
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, RewardedAdapter> {
        val all = networkParams + params
        val network = AdMobConfig.Parser.fromMap(application, all)
        val bid = params[GOOGLE_AD] as? RewardedBidderAdapter
        if (bid != null) {
            val cache = BidderResponseCache.instance.takeIf { network.cacheRewarded }
            return BiddableRewardedAdapter(placementId(params), bid, partnerName(params, network), cache).success()
        }
        val config = adConfig(all, network) ?: return AdapterLoadError.InvalidConfiguration.error()
        val activityRef = activityWeakReference ?: WeakReference<Activity>(null)
        return if (config.isAdManager()) {
            AdManagerRewardedAdapter(config, application, logger(), activityRef).success()
        } else {
            val logger = logger()
            val dispatcher = AdDispatcher(config, activityRef)
            // The rewarded adapter gets a new reference to the activity as it is now, while its
            // dispatcher keeps the original reference.
            GoogleRewardedAdapter(config, WeakReference(activityRef.get()), application, logger, dispatcher, AdLoadParams(logger, network))
                .success()
        }
    }

    override suspend fun createAppOpenAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, AppOpenAdapter> {
        val all = networkParams + params
        val network = AdMobConfig.Parser.fromMap(application, all)
        // App open and native have no bid path: a google-ad entry in their params is ignored, and
        // an ad_unit_id is always needed.
        val config = adConfig(all, network) ?: return AdapterLoadError.InvalidConfiguration.error()
        val activityRef = activityWeakReference ?: WeakReference<Activity>(null)
        return if (config.isAdManager()) {
            AdManagerAppOpenAdapter(config, application, logger(), activityRef).success()
        } else {
            val logger = logger()
            val dispatcher = AdDispatcher(config, activityRef)
            GoogleAppOpenAdapter(config, WeakReference(activityRef.get()), application, logger, dispatcher, AdLoadParams(logger, network))
                .success()
        }
    }

    override suspend fun createNativeAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, NativeAdapter> {
        val all = networkParams + params
        val network = AdMobConfig.Parser.fromMap(application, all)
        val config = adConfig(all, network) ?: return AdapterLoadError.InvalidConfiguration.error()
        val activityRef = activityWeakReference ?: WeakReference<Activity>(null)
        return if (config.isAdManager()) {
            AdManagerNativeAdapter(config, application, logger(), activityRef).success()
        } else {
            // The AdMob native adapter is built without AdLoadParams and reaches the activity only
            // through its dispatcher.
            AdMobNativeAdapter(config, application, logger(), AdDispatcher(config, activityRef)).success()
        }
    }

    override suspend fun createInterstitialBidderAdapter(
        configuration: BidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        // Bidders parse only the kept network params, not an instance's own.
        val network = AdMobConfig.Parser.fromMap(context, networkParams)
        val logger = logger()
        return InterstitialBidderAdapter(
            context,
            configuration.bidSlot,
            bidDispatcher(configuration.bidSlot, network),
            logger,
            AdLoadParams(logger, network),
            Dispatchers.Main,
            BidderResponseCache.instance.takeIf { network.cacheInterstitial },
        ).success()
    }

    override suspend fun createBannerBidderAdapter(
        configuration: BannerBidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        val network = AdMobConfig.Parser.fromMap(context, networkParams)
        val logger = logger()
        // One config serves both the dispatcher and the adapter, so both use the slot's bid id;
        // the banner size comes from the bid configuration.
        val config = bidConfig(configuration.bidSlot, network)
        // The cache is the same bannerBidCache that createBannerAdapter hands to
        // BiddableBannerAdapter, and in both places only while cacheBan is on.
        return GoogleBannerBidderAdapter(
            context,
            configuration.bidSlot,
            AdDispatcher(config, WeakReference(null)),
            configuration.bannerSize,
            config,
            logger,
            AdLoadParams(logger, network),
            Dispatchers.Main,
            bannerBidCache.takeIf { network.cacheBan },
        ).success()
    }

    /**
     * The rewarded counterpart of createInterstitialBidderAdapter.
     */
    override suspend fun createRewardedBidderAdapter(
        configuration: BidderConfiguration,
    ): Either<AdapterLoadError, BidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        val network = AdMobConfig.Parser.fromMap(context, networkParams)
        val logger = logger()
        return RewardedBidderAdapter(
            context,
            configuration.bidSlot,
            bidDispatcher(configuration.bidSlot, network),
            logger,
            AdLoadParams(logger, network),
            Dispatchers.Main,
            BidderResponseCache.instance.takeIf { network.cacheRewarded },
        ).success()
    }

    private fun keep(params: Map<String, Any>, applicationContext: Context) {
        this.applicationContext = applicationContext
        // Assigned, not merged: params left out of a later call are gone for every adapter and
        // bidder created after it.
        networkParams = params
    }

    /**
     * A new AdLogger on each call, under the AdMob category.
     */
    private fun logger() = AdLogger(AdMobLogTags.category)

    /**
     * A leading slash marks an Ad Manager path: "/123/banner" goes to the Ad Manager adapters,
     * "123/banner" to the AdMob ones.
     */
    private fun AdConfig.isAdManager() = adUnitId.startsWith("/")

    /**
     * A bid loads the slot's bid id as its ad unit, with the network params' settings.
     */
    private fun bidConfig(bidSlot: BidSlot, network: AdMobConfig) =
        adConfig(networkParams + (AD_UNIT_ID to bidSlot.bidID), network)!!

    /**
     * Bid dispatchers get an empty activity reference, whose get() is always null.
     */
    private fun bidDispatcher(bidSlot: BidSlot, network: AdMobConfig) =
        AdDispatcher(bidConfig(bidSlot, network), WeakReference(null))

    /**
     * Read from the instance params only, as a String.
     */
    private fun placementId(params: Map<String, Any>) = params[GOOGLE_PLACEMENT_ID] as String

    /**
     * sub-network-name when it is a String, otherwise the network's instancePartnerName.
     */
    private fun partnerName(params: Map<String, Any>, network: AdMobConfig) =
        params[SUB_NETWORK_NAME] as? String ?: network.instancePartnerName

    /**
     * Null without an ad unit id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun adConfig(params: Map<String, Any>, network: AdMobConfig): AdConfig? {
        // The id must be a String; a number under ad_unit_id also gives null, and the callers turn
        // null into InvalidConfiguration.
        val adUnitId = params[AD_UNIT_ID] as? String ?: return null
        // Switches go through flag and numbers through Number, and a missing key gives false or
        // null. expiration_seconds is cut to whole seconds, e.g. 90.7 gives 90 seconds.
        return AdConfig(
            adUnitId = adUnitId,
            useStrongReference = params.flag("use_strong_reference"),
            reportImpressionOnPaidEvent = params.flag("report_impression_on_paid_event"),
            useEcpmCoroutine = params.flag("use_ecpm_coroutine"),
            adQualityTestModeEnabled = params.flag("ad_quality_test_mode_enabled"),
            useActivity = params.flag("use_activity"),
            blockDescendantFocus = network.blockDescendantsFocusability,
            requestAgent = network.mediationName,
            requestParameters = params["custom_targeting"] as? Map<String, String>,
            extras = ConsentData(
                params[CONSENT_PREFIX + "has_user_consent"] as? Boolean,
                params[CONSENT_PREFIX + "do_not_sell"] as? Boolean,
                params[CONSENT_PREFIX + "is_child_directed"] as? Boolean,
                null,
                null,
            ),
            adChoicesPosition = params["ad_choices_position"] as? Number,
            mediaAspectRatio = params["media_aspect_ratio"] as? Number,
            expiration = (params["expiration_seconds"] as? Number)?.toLong()?.seconds,
        )
    }

    /**
     * Any value is read as text. Boolean true or the string "TRUE" gives true, while "1", "yes" or
     * a missing key gives false, since toBoolean matches only "true", ignoring case, and is false
     * on null.
     */
    private fun Map<String, Any>.flag(key: String) = this[key]?.toString().toBoolean()

    private companion object {
        const val AD_UNIT_ID = "ad_unit_id"
        // Under this key the instance params hold the bidder adapter object itself; each factory
        // casts it to its own bidder type.
        const val GOOGLE_AD = "google-ad"
        const val GOOGLE_PLACEMENT_ID = "google-placement-id"
        const val SUB_NETWORK_NAME = "sub-network-name"
        // Prefixed to has_user_consent, do_not_sell and is_child_directed to form the consent keys
        // read in adConfig.
        const val CONSENT_PREFIX = "com_weldedor_xmediator_"

        /**
         * The banner bids, kept across instances like BidderResponseCache's.
         */
        val bannerBidCache = MemoryResultCache<BannerBidHolder>()
    }
}
