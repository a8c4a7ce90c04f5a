/*
 * Builds Yandex-backed ad adapters for the mediation core and sets up the Yandex SDK. initialize
 * saves the application context and applies privacy and logging settings. It then suspends on the
 * main thread until the SDK's completion callback sets a shared flag. Each load-adapter factory
 * parses the params map and reapplies privacy settings. It then either wraps the request creator's
 * AdRequest in an adapter or passes that creator's error through unchanged. The three bidder-token
 * factories need a context saved by initialize or isInitialized. App-open and native creation use
 * the interface's default implementations.
 */
package com.drabenex.xmediator.mediation.yandex

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.ConsentUtils
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.YandexAds
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class XMediatorYandexMediationNetwork(
) : MediationNetwork,
    ServerBidderNetwork {
    private val requestCreator = YandexRequestCreator()
    /**
     * Stays null until initialize or isInitialized runs; while it is null, every server-bidder
     * factory returns AdapterLoadError.Initialization.
     */
    private var applicationContext: Context? = null

    override suspend fun createAppOpenAdapter(
        params: Map<String, @JvmWildcard Any>,
        application: Application,
        activityCallback: WeakReference<Activity>?,
    ): Either<AdapterLoadError, AppOpenAdapter> = super.createAppOpenAdapter(params, application, activityCallback)

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, @JvmWildcard Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, BannerAdapter> {
        val yandexParams = YandexParamsModel.createFrom(params)
        // Privacy settings are pushed to the SDK again on each adapter creation, so consent values
        // in the current params apply to this request and not only to those at initialize.
        updatePrivacyPolicies(yandexParams)

        // Without an ad unit id, the call ends with InvalidConfiguration before any AdRequest is
        // built.
        val adUnitId = yandexParams.adUnitId ?: return AdapterLoadError.InvalidConfiguration.error()
        // The mediator's requested width and height are passed straight through as a fixed Yandex
        // banner size.
        val adSize = BannerAdSize.fixedSize(application, bannerSize.width, bannerSize.height)
        // An Error from the request creator is rewrapped as this function's error, with the same
        // value; a Success hands the built AdRequest to the banner adapter.
        return when (val adRequestResult = requestCreator.createAdRequest(yandexParams)) {
            is Either.Error -> adRequestResult.error.error()
            is Either.Success ->
                YandexBannerAdapter(
                    application,
                    adUnitId,
                    adSize,
                    adRequestResult.value,
                ).success()
        }
    }

    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        // The banner bidder token is always requested at the phone banner dimensions, whatever
        // size a later banner load asks for.
        val adSize = BannerAdSize.fixedSize(context, BannerSize.Phone.width, BannerSize.Phone.height)
        val adRequest = requestCreator.createBannerBidderTokenRequest(adSize)
        return YandexServerBidderAdapter(context, adRequest).success()
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, @JvmWildcard Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val yandexParams = YandexParamsModel.createFrom(params)
        updatePrivacyPolicies(yandexParams)
        // Unlike banners, no ad unit id or size is checked here; only the request creator's result
        // decides success.
        return when (val adRequestResult = requestCreator.createAdRequest(yandexParams)) {
            is Either.Error -> adRequestResult.error.error()
            is Either.Success -> YandexInterstitialAdapter(application, adRequestResult.value).success()
        }
    }

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        val bidderAdapter = requestCreator.createInterstitialBidderTokenRequest()
        return YandexServerBidderAdapter(context, bidderAdapter).success()
    }

    override suspend fun createNativeAdapter(
        params: Map<String, @JvmWildcard Any>,
        application: Application,
        activityCallback: WeakReference<Activity>?,
    ): Either<AdapterLoadError, NativeAdapter> = super.createNativeAdapter(params, application, activityCallback)

    override suspend fun createRewardedAdapter(
        params: Map<String, @JvmWildcard Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, RewardedAdapter> {
        val yandexParams = YandexParamsModel.createFrom(params)
        updatePrivacyPolicies(yandexParams)
        return when (val adRequestResult = requestCreator.createAdRequest(yandexParams)) {
            is Either.Error -> adRequestResult.error.error()
            is Either.Success -> YandexRewardedAdapter(application, adRequestResult.value).success()
        }
    }

    /**
     * Video bidding reuses the rewarded token request.
     */
    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        val context = applicationContext ?: return AdapterLoadError.Initialization.error()
        val bidderAdapter = requestCreator.createRewardedBidderTokenRequest()
        return YandexServerBidderAdapter(context, bidderAdapter).success()
    }

    override suspend fun initialize(
        params: Map<String, @JvmWildcard Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?,
    ): Either<AdapterLoadError, Unit> {
        XMediatorLogger.debug(Category.yandex) { "Called #initialize adapter" }
        // Saved first, so the bidder factories can work even if the SDK's completion callback has
        // not yet arrived.
        this.applicationContext = applicationContext
        val yandexParams = YandexParamsModel.createFrom(params)
        updatePrivacyPolicies(yandexParams)

        // Verbose logging in the SDK follows the verbose param on each initialize call.
        YandexAds.enableLogging(yandexParams.verbose)

        // The SDK is initialized from the main dispatcher. The result comes from the resume call
        // inside the SDK's completion callback, so this returns only after the SDK reports
        // completion.
        return withContext(Dispatchers.Main) {
            wrapCallback<Either<AdapterLoadError, Unit>> {
                XMediatorLogger.debug(Category.yandex) { "Thread initialized ${Thread.currentThread().name}" }
                YandexAds.initialize(applicationContext) {
                    XMediatorLogger.debug(Category.yandex) { "Adapter initialized" }
                    // The flag is set before resuming, so a caller that checks isInitialized right
                    // after initialize returns sees true.
                    adapterInitialized.set(true)
                    resume(Unit.success())
                }
            }
        }
    }

    /**
     * Only reads the shared flag and never calls the SDK; it also saves the context, so bidder
     * factories can run after this call alone.
     */
    override suspend fun isInitialized(
        params: Map<String, @JvmWildcard Any>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean> {
        this.applicationContext = applicationContext
        return adapterInitialized.get().success()
    }

    /**
     * Each setting reaches the SDK only when its param is non-null. When a param is absent, no
     * call is made, and the SDK keeps whatever was set before. The summary is logged in every
     * case.
     */
    private fun updatePrivacyPolicies(params: YandexParamsModel) {
        val info = StringBuilder()
        info.append(
            "Updating consent: isChildDirected=${params.ageRestrictedUser}, " +
                "locationConsent=${params.locationConsent}, AcVendorId: ${params.acVendorId}, ",
        )

        params.acVendorId?.let {
            val hasConsent = ConsentUtils.hasAcConsent(it)
            info.append("hasUserConsent: $hasConsent")
            // User consent is set only when the vendor id is present and ConsentUtils gives a
            // non-null answer for it.
            hasConsent?.let { value -> YandexAds.setUserConsent(value) }
        }

        params.locationConsent?.let { YandexAds.setLocationTracking(it) }
        params.ageRestrictedUser?.let { YandexAds.setAgeRestricted(it) }
        XMediatorLogger.debug(Category.yandex) { "$info" }
    }

    /**
     * The companion flag is shared by every instance. Once any instance's initialization
     * completes, isInitialized returns true for all of them, and no shown code sets it back to
     * false.
     */
    private companion object {
        val adapterInitialized = AtomicBoolean(false)
    }
}
