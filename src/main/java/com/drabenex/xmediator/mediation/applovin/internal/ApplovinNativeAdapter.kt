/*
 * Wraps an AppLovin MAX native ad loader as a mediation native adapter. load() applies extra
 * parameters and starts a request, and the nested listeners turn the SDK callbacks into calls on
 * the load, show and expiration listeners. render() then binds the stored ad into the caller's
 * NativeView. The listeners reach the adapter only through an AdHolder, which holds it strongly or
 * weakly depending on a feature flag, and they do nothing when AdResolver returns null. A loaded
 * ad is stored only after it passes the ad-quality check; a blocked ad is reported as a load
 * failure and the adapter then destroys itself on the main thread.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.UUID

class ApplovinNativeAdapter(
    private val adUnitId: String,
    private val context: Context,
    private val logTag: String,
    private val disableAutoRetry: Boolean,
    private val extraParameters: Map<String, String>
) : NativeAdapter, Expirable {
    /**
     * Last group of a random UUID, 12 hex characters; it only appears in log lines, where it tells
     * adapter instances that share an ad unit apart.
     */
    private val adapterId = UUID.randomUUID().toString().split("-").last()

    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null
    /**
     * Single owner of the expiration listener; onNativeAdExpired parks an expiration here as
     * pendingExpiration when no listener is attached yet.
     */
    private val expirationHolder = ExpirationHolder()
    /**
     * The setter goes through attach instead of assigning a field, so every change of listener,
     * including the detach in destroy, passes through the holder.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) { expirationHolder.attach(value) }

    private var adView: MaxNativeAdView? = null
    private val loader: MaxNativeAdLoader
    private var loadedAd: MaxAd? = null
    /**
     * Needs both the flag and a stored ad. Expiry and load failure clear ready but leave loadedAd,
     * so an expired ad reports not ready here even though render only checks loadedAd.
     */
    override val isReady: Boolean
        get() = ready && loadedAd != null

    private var ready: Boolean = false

    init {
        // With the flag off, the SDK-held listeners keep only a WeakReference, so they do not keep
        // the adapter alive; whether a callback still reaches it is left to AdResolver.
        val adHolder = if (FeatureFlags.useStrongRef) AdHolder(null, this) else AdHolder(WeakReference(this), null)
        // One loader per adapter, with both listeners attached before any load; render, the
        // blocked-ad path and destroy all reuse this same instance.
        loader = MaxNativeAdLoader(adUnitId).apply {
            setRevenueListener(RevenueListener(adHolder, logTag))
            setNativeAdListener(
                NativeAdListener(adHolder, logTag)
            )
        }
    }

    /**
     * For each asset the ad carries, marks the component as supported and binds the id of the
     * matching child view if the caller supplied one. A component can therefore be reported even
     * when it is not bound: an ad with title and body rendered into a view with only a title
     * yields {TITLE_LABEL, BODY_LABEL} with just the title id bound.
     */
    private fun createAdView(
        nativeView: NativeView,
        ad: MaxAd,
        placementId: String?
    ): Either.Success<AdapterShowError, NativeAdapterView> {
        val binderBuilder = MaxNativeAdViewBinder.Builder(nativeView.root)
        // LinkedHashSet keeps components in the order they are checked below and ignores repeats.
        val supportedComponents = LinkedHashSet<NativeComponent>()

        if (ad.nativeAd?.title != null) {
            supportedComponents.add(NativeComponent.TITLE_LABEL)
            nativeView.title?.let { view ->
                binderBuilder.setTitleTextViewId(view.id)
            }
        }

        if (ad.nativeAd?.body != null) {
            supportedComponents.add(NativeComponent.BODY_LABEL)
            nativeView.body?.let { view ->
                binderBuilder.setBodyTextViewId(view.id)
            }
        }

        if (ad.nativeAd?.advertiser != null) {
            supportedComponents.add(NativeComponent.ADVERTISER_LABEL)
            nativeView.advertiser?.let { view ->
                binderBuilder.setAdvertiserTextViewId(view.id)
            }
        }

        if (ad.nativeAd?.callToAction != null) {
            supportedComponents.add(NativeComponent.CALL_TO_ACTION_BUTTON)
            nativeView.callToAction?.let { view ->
                binderBuilder.setCallToActionButtonId(view.id)
            }
        }

        if (ad.nativeAd?.icon != null) {
            supportedComponents.add(NativeComponent.ICON_IMAGE_VIEW)
            nativeView.icon?.let { view ->
                binderBuilder.setIconImageViewId(view.id)
            }
        }

        // Ratings below 3.0 are treated as absent: 2.5 adds no STAR_RATING_VIEW and binds nothing,
        // while 3.0 or 4.5 are kept.
        if (ad.nativeAd?.starRating != null && ad.nativeAd?.starRating!!.toFloat() >= 3.0f) {
            supportedComponents.add(NativeComponent.STAR_RATING_VIEW)
            nativeView.starRating?.let { view ->
                binderBuilder.setStarRatingContentViewGroupId(view.id)
            }
        }

        if (ad.nativeAd?.optionsView != null) {
            supportedComponents.add(NativeComponent.OPTIONS_VIEW)
            nativeView.options?.let { view ->
                binderBuilder.setOptionsContentViewGroupId(view.id)
            }
        }

        if (ad.nativeAd?.mediaView != null) {
            supportedComponents.add(NativeComponent.MEDIA_VIEW)
            nativeView.media?.let { view ->
                binderBuilder.setMediaContentViewGroupId(view.id)
            }
        }

        val binder = binderBuilder.build()

        val nativeAdView = MaxNativeAdView(binder, context)
        // The placement is set on the shared loader before render so that it is in effect for this
        // render call.
        placementId?.let { placement ->
            loader.setPlacement(placement)
        }
        // Fills the new MaxNativeAdView with the ad's assets through the binder ids; the view is
        // kept in adView so destroy can clear it.
        loader.render(nativeAdView, ad)
        adView = nativeAdView
        return Either.Success(NativeAdapterView(nativeAdView, supportedComponents))
    }

    private fun formatLog(msg: String): String {
        return "Native { adapterId: $adapterId, adUnitId: $adUnitId } - $msg"
    }

    /**
     * Used only on the ad-quality path; reports the failure as Blocked so callers can tell it
     * apart from a network RequestFailed.
     */
    private fun notifyBlocked() {
        val blockedError = AdapterLoadError.Blocked("Blocked by ad quality")
        XMediatorLogger.warning(logTag) {
            formatLog("Failed to load native ad: ${blockedError.reason}")
        }
        loadListener?.onFailedToLoad(blockedError)
    }

    /**
     * Clears ready first so isReady turns false at once. Each step tolerates nulls, so a second
     * call, such as the one posted after a blocked ad, finds nothing to release and only repeats
     * the loader and listener resets.
     */
    override fun destroy() {
        XMediatorLogger.info(logTag) { "Native { adapterId: $adapterId, adUnitId: $adUnitId } - Destroy" }
        ready = false
        adView?.removeAllViews()
        adView = null
        // The loaded ad is destroyed through the loader before the loader itself, and the
        // listeners are detached before loader.destroy().
        loadedAd?.let { ad ->
            loader.destroy(ad)
        }
        loadedAd = null
        loader.setNativeAdListener(null)
        loader.setRevenueListener(null)
        loader.destroy()
        loadListener = null
        showListener = null
        expirationHolder.attach(null)
    }

    /**
     * Options are set on every call, right before loadAd.
     */
    override fun load() {
        XMediatorLogger.info(logTag) { "Native { adapterId: $adapterId, adUnitId: $adUnitId } - Load" }
        // disable_auto_retries is set before the caller's extraParameters, so an entry with the
        // same key is applied after it.
        if (disableAutoRetry) {
            XMediatorLogger.debug(logTag) { formatLog("Disabling auto retry") }
            loader.setExtraParameter("disable_auto_retries", "true")
        }
        extraParameters.forEach { (key, value) ->
            loader.setExtraParameter(key, value)
        }
        loader.loadAd()
    }

    /**
     * Works from loadedAd rather than isReady, so only a missing ad, never a cleared ready flag,
     * produces the ad_not_loaded failure.
     */
    override suspend fun render(
        nativeView: NativeView,
        placementId: String?
    ): Either<AdapterShowError, NativeAdapterView> {
        XMediatorLogger.info(logTag) { formatLog("Render") }
        val ad = loadedAd
        if (ad != null) {
            return tryCreateAdView(nativeView, ad, placementId)
        } else {
            XMediatorLogger.error(logTag) { formatLog("Native Ad is null") }
            return Either.Error(
                AdapterShowError.ShowFailed(
                    description = "ad_not_loaded"
                )
            )
        }
    }

    /**
     * Turns any exception from binding or rendering into a ShowFailed with code 100600, so render
     * returns an error value instead of throwing.
     */
    private fun tryCreateAdView(
        nativeView: NativeView,
        ad: MaxAd,
        placementId: String?
    ): Either<AdapterShowError, NativeAdapterView> {
        return try {
            createAdView(nativeView, ad, placementId)
        } catch (e: Exception) {
            XMediatorLogger.error(logTag) {
                formatLog("Render view failed: Exception: ${e.javaClass.simpleName} | message ${e.message}")
            }
            error(AdapterShowError.ShowFailed(100600))
        }
    }

    class RevenueListener(
        private val adHolder: AdHolder<ApplovinNativeAdapter>,
        private val logTag: String
    ) : MaxAdRevenueListener {
        /**
         * Forwards the paid revenue as a network impression carrying the ad's eCPM and, under
         * reported_sub_network, the name of the network that served it.
         */
        override fun onAdRevenuePaid(ad: MaxAd) {
            AdResolver.resolve(adHolder, logTag, "onAdRevenuePaid")?.also { adapter ->
                XMediatorLogger.info(adapter.logTag) {
                    adapter.formatLog("Revenue Paid. {${AdInfoUtils.describe(ad)}}")
                }
                val impressionInfo = AdapterImpressionInfo(
                    ecpm = AdInfoUtils.ecpm(ad),
                    extras = buildMap {
                        put("reported_sub_network", ad.networkName)
                    }
                )
                adapter.showListener?.onNetworkImpression(impressionInfo)
            }
        }
    }

    class NativeAdListener(
        private val adHolder: AdHolder<ApplovinNativeAdapter>,
        private val logTag: String
    ) : MaxNativeAdListener() {
        override fun onNativeAdClicked(ad: MaxAd) {
            AdResolver.resolve(adHolder, logTag, "onNativeAdClicked")?.also { adapter ->
                XMediatorLogger.debug(adapter.logTag) {
                    adapter.formatLog("Clicked")
                }
                adapter.showListener?.onClicked()
            }
        }

        /**
         * Clears ready, so isReady turns false, and delivers a time-based expiration now or parks
         * it in the holder until a listener is attached.
         */
        override fun onNativeAdExpired(ad: MaxAd) {
            AdResolver.resolve(adHolder, logTag, "onNativeAdExpired")?.also { adapter ->
                XMediatorLogger.info(adapter.logTag) {
                    adapter.formatLog("Expired")
                }
                adapter.ready = false
                val holder = adapter.expirationHolder
                val expirationInfo = AdapterExpirationInfo(ExpirationReason.Time, null)
                val listener = holder.listener
                if (listener == null) {
                    // No listener attached yet: keep the expiration to deliver it later
                    holder.pendingExpiration = expirationInfo
                } else {
                    listener.onExpired(expirationInfo)
                }
            }
        }

        /**
         * Clears ready and maps the SDK error to RequestFailed.
         */
        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            AdResolver.resolve(adHolder, logTag, "onNativeAdLoadFailed")?.also { adapter ->
                XMediatorLogger.info(adapter.logTag) {
                    adapter.formatLog("Fail to Load. { Code: ${error.code}, Message: ${error.message} }")
                }
                XMediatorLogger.info(LogTags.nativeTag) {
                    adapter.formatLog("Failed: ${error.waterfall}")
                }
                adapter.ready = false
                val loadError = AdapterLoadError.RequestFailed(
                    errorCode = error.code,
                    message = error.message,
                )
                adapter.loadListener?.onFailedToLoad(loadError)
            }
        }

        /**
         * Outcomes: an invalid ad fails with code 100301 and is not stored; a valid ad goes to the
         * ad-quality monitor. If the monitor allows it, the ad is stored, ready is set and
         * onLoaded receives the creative id, the network and the eCPM. Otherwise the load fails as
         * Blocked and the ad is released.
         */
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            AdResolver.resolve(adHolder, logTag, "onNativeAdLoaded")?.also { adapter ->
                if (AdInfoUtils.isInvalid(ad)) {
                    XMediatorLogger.error(adapter.logTag) {
                        adapter.formatLog("Loaded but ad is invalid. AdUnitId ${adapter.adUnitId} - Waterfall ${ad.waterfall} - Ad Info ${AdInfoUtils.describe(ad)}")
                    }
                    adapter.loadListener?.onFailedToLoad(
                        AdapterLoadError.RequestFailed(
                            errorCode = 100301,
                            message = "invalid_ad"
                        )
                    )
                } else {
                    XMediatorLogger.info(adapter.logTag) {
                        adapter.formatLog(describeLoaded(ad))
                    }
                    XMediatorLogger.info(LogTags.nativeTag) {
                        adapter.formatLog("Loaded: ${ad.waterfall}")
                    }

                    val adQualityService = AdQualityServiceProvider.service
                    val adInfo = AdQualityAdInfo(
                        ad = ad,
                        adUnitId = ad.adUnitId,
                        adType = AdType.NATIVE,
                        mediation = AdQualityMediation.MAX
                    )
                    val adQualityResult = adQualityService.monitor(adInfo)
                    if (adQualityResult.canShow()) {
                        // The ad is stored and ready is set before onLoaded is called, so a
                        // listener that checks isReady or calls render from inside onLoaded
                        // already sees the ad.
                        adapter.loadedAd = ad
                        adapter.ready = true
                        val loadInfo = AdapterLoadInfo(
                            ad.creativeId,
                            ad.networkName,
                            buildMap {
                                put("reported_ecpm", AdInfoUtils.ecpm(ad))
                            }
                        )
                        adapter.loadListener?.onLoaded(
                            loadInfo
                        )
                    } else {
                        adapter.notifyBlocked()
                        // The blocked ad is destroyed right away through the loader, while the
                        // full adapter teardown below is only scheduled.
                        adapter.loader.destroy(ad)
                        // Posting to the main looper runs destroy after this callback has
                        // returned, not inside the loader's own listener call.
                        Handler(Looper.getMainLooper()).post {
                            adapter.destroy()
                        }
                    }
                }
            }
        }

        // Describes the loaded ad and the assets of its native ad for logging
        private fun describeLoaded(ad: MaxAd): String {
            // Image assets are logged by whether a drawable is present and by their URI; a missing
            // native ad or image logs as null.
            val nativeAdDescription = ad.nativeAd?.let { nativeAd ->
                val iconDescription = nativeAd.icon?.let { icon ->
                    "{ has_image: ${icon.drawable != null}, url: ${icon.uri} }"
                }
                val mainImageDescription = nativeAd.mainImage?.let { image ->
                    "{ has_image: ${image.drawable != null}, url: ${image.uri} }"
                }
                "{ title: ${nativeAd.title}, advertiser: ${nativeAd.advertiser}, body: ${nativeAd.body}, " +
                    "callToAction: ${nativeAd.callToAction}, icon: $iconDescription, " +
                    "has_options_view: ${nativeAd.optionsView != null}, has_media_view: ${nativeAd.mediaView != null}, " +
                    "main_image: $mainImageDescription, media_content_aspect_ratio: ${nativeAd.mediaContentAspectRatio}, " +
                    "starRating: ${nativeAd.starRating},  }"
            }
            return "Loaded. {ad_info: ${AdInfoUtils.describe(ad)}, native_ad: $nativeAdDescription} "
        }
    }
}
