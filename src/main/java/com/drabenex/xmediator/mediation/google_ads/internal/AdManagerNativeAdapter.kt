/*
 * Loads one Google Ad Manager native ad with an AdLoader, passes it through the ad-quality
 * service, and binds its assets into a caller-supplied NativeView wrapped in a NativeAdView. load
 * builds the request and loader. The SDK then calls onAdLoaded or the NativeAdListener, which
 * reach the adapter through a weak or strong reference chosen by config.useStrongReference. A kept
 * ad gets a paid-event listener, loadListener is notified, and a main-thread expiry timer starts;
 * render can then bind the stored ad. destroy cancels the timer and releases the ad, the views and
 * the listeners.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.RatingBar
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.adapterResponsesMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.loadErrorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.nativeAdMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.responseInfoMessage
import com.drabenex.xmediator.mediation.google_ads.internal.ListenerResolver.resolve
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.lang.ref.WeakReference
import java.util.UUID

internal class AdManagerNativeAdapter(
    val config: AdConfig,
    private val appContext: Application,
    private val adLogger: AdLogger,
    private val activityRef: WeakReference<Activity>,
) : NativeAdapter, Expirable {

    /**
     * Holds the ad that passed the quality check. It is replaced on each accepted load and cleared
     * by destroy.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set only by bindNativeAd; destroy strips its children and drops it.
     */
    private var adView: NativeAdView? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * Together with nativeAd != null this decides isReady. It is cleared by load failure, expiry
     * and destroy, so an expired ad is not ready even though nativeAd is still held.
     */
    private var adLoaded: Boolean = false

    /**
     * expireNow also writes into this holder, so the listener and any expiry that fired before a
     * listener existed share one place.
     */
    private val expirationState = ExpirationHolder()
    override var expirationListener: AdapterExpirationListener?
        get() = expirationState.listener
        set(value) {
            expirationState.updateListener(value)
        }

    /**
     * Keeps only the last group of a random UUID (twelve hex characters), used solely as an id in
     * log prefixes.
     */
    private val adapterId = UUID.randomUUID().toString().split("-").last()
    /**
     * Both the expiry timer and the deferred destroy after a blocked ad run through this
     * main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single runnable instance is kept so removeCallbacks can cancel exactly the task that was
     * posted.
     */
    private val expireRunnable = Runnable { expireNow() }

    /**
     * Options are set only for recognised config values; anything else leaves the SDK default in
     * place.
     */
    private fun buildNativeAdOptions(): NativeAdOptions {
        val builder = NativeAdOptions.Builder()

        // The configured position 0 means top right and 1 means top left
        val adChoicesPosition = config.adChoicesPosition?.toInt()?.let {
            // 2 and 3 map to the bottom corners. Any other number, for example 7, gives null, so
            // no placement is set and nothing is logged.
            when (it) {
                0 -> NativeAdOptions.ADCHOICES_TOP_RIGHT
                1 -> NativeAdOptions.ADCHOICES_TOP_LEFT
                2 -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
                3 -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
                else -> null
            }
        }

        if (adChoicesPosition != null) {
            adLogger.debug {
                logMessage("Set adChoicesPosition ${
                    when (adChoicesPosition) {
                        NativeAdOptions.ADCHOICES_TOP_LEFT -> "top_left"
                        NativeAdOptions.ADCHOICES_TOP_RIGHT -> "top_right"
                        NativeAdOptions.ADCHOICES_BOTTOM_RIGHT -> "bottom_right"
                        NativeAdOptions.ADCHOICES_BOTTOM_LEFT -> "bottom_left"
                        else -> "unknow_$adChoicesPosition"
                    }
                }")
            }
            builder.setAdChoicesPlacement(adChoicesPosition)
        }

        // The number is passed through unchanged, so config values must equal the SDK aspect-ratio
        // constants; 5 or -1 is dropped.
        val mediaAspectRatio =
            config.mediaAspectRatio?.toInt()?.takeIf { it in 0..4 }
        if (mediaAspectRatio != null) {
            adLogger.debug {
                logMessage("Set mediaAspectRatio ${
                    when (mediaAspectRatio) {
                        NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN -> "unknown"
                        NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY -> "any"
                        NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE -> "landscape"
                        NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT -> "portrait"
                        NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE -> "square"
                        else -> "unknow_$mediaAspectRatio"
                    }
                }")
            }
            builder.setMediaAspectRatio(mediaAspectRatio)
        }

        return builder.build()
    }

    /**
     * For example, with adapter id "ab12" and unit "u1" the message "Load" becomes "Native
     * (AdManager) { adapter_id: ab12, ad_unit: u1} - Load".
     */
    private fun logMessage(message: String): String {
        return "Native (AdManager) { adapter_id: $adapterId, ad_unit: ${config.adUnitId}} - $message"
    }

    /**
     * Only logs a warning and never stops rendering. The badge, title and call to action are
     * always expected. Media is expected only when the ad has video, and the icon only when the ad
     * supplies one.
     */
    private fun reportMissingComponents(adView: NativeView, adResponse: NativeAd) {
        val missingComponents = mutableSetOf<NativeComponent>()

        if (adView.adBadge == null) missingComponents.add(NativeComponent.AD_BADGE)
        if (adView.title == null) missingComponents.add(NativeComponent.TITLE_LABEL)
        if (adView.media == null &&
            adResponse.mediaContent?.hasVideoContent() == true
        ) {
            missingComponents.add(NativeComponent.MEDIA_VIEW)
        }
        if (adView.icon == null && adResponse.icon != null) missingComponents.add(NativeComponent.ICON_IMAGE_VIEW)
        if (adView.callToAction == null) missingComponents.add(NativeComponent.CALL_TO_ACTION_BUTTON)

        if (missingComponents.isNotEmpty()) {
            adLogger.warning { logMessage("Missing required components: $missingComponents") }
        }
    }

    /**
     * The SDK error code and message are forwarded into RequestFailed. The waterfall detail goes
     * to the shared XMediatorLogger instead of adLogger.
     */
    private fun onLoadFailed(error: LoadAdError) {
        adLoaded = false
        adLogger.info { logMessage("Fail to Load.  ${loadErrorMessage(error, config)}") }
        XMediatorLogger.info(AdMobLogTags.category) {
            logMessage("Waterfall: ${error.responseInfo?.let { adapterResponsesMessage(it) }}")
        }
        notifyLoadFailed(this, AdapterLoadError.RequestFailed(error.code, null, error.message), adLogger)
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        adLogger.info { logMessage("Native Ad Loaded. ${responseInfoMessage(nativeAd.responseInfo)} - native_ad: ${nativeAdMessage(nativeAd)}") }
        XMediatorLogger.info(AdMobLogTags.category) {
            logMessage("Waterfall: ${nativeAd.responseInfo?.let { adapterResponsesMessage(it) }}")
        }

        // Any earlier ad is destroyed before the quality check runs, so a reload gives it up
        // whatever the check decides.
        this.nativeAd?.destroy()

        val canShow = AdQualityServiceProvider.service.monitor(
            AdQualityAdInfo(
                nativeAd,
                config.adUnitId,
                AdType.NATIVE,
                AdQualityMediation.ADMANAGER,
            )
        ).canShow()

        // A blocked ad is reported as a load failure and destroyed at once. Full adapter teardown
        // is posted to the main handler, so it runs after this callback returns.
        if (!canShow) {
            reportBlocked()
            nativeAd.destroy()
            handler.post { destroy() }
            return
        }

        this.nativeAd = nativeAd
        adLoaded = true

        // With a weak reference the paid listener does not keep the adapter alive; once it is
        // collected, resolve returns null and paid events are dropped.
        val listenerReference = if (config.useStrongReference) {
            WeakOrStrongRef<AdManagerNativeAdapter>(weakRef = null, strongRef = this)
        } else {
            WeakOrStrongRef<AdManagerNativeAdapter>(weakRef = WeakReference(this), strongRef = null)
        }
        nativeAd.setOnPaidEventListener(PaidEventListener(listenerReference, config, adLogger))

        // Listeners are notified before the expiry timer starts, so the timer counts from the
        // moment the ad was reported loaded.
        notifyLoaded(this, nativeAd.responseInfo, adLogger, null)

        scheduleExpiration()
    }

    private fun reportBlocked() {
        val blocked = AdapterLoadError.Blocked("Blocked by ad quality")
        adLogger.warning { logMessage("Failed to load native ad: ${blocked.reason}") }
        notifyLoadFailed(this, blocked, adLogger)
    }

    /**
     * Wraps the caller's root view in a new NativeAdView. For each asset the ad carries, it fills
     * the matching view and registers it with the NativeAdView. components records the assets the
     * ad supplied, not the views present: TITLE_LABEL is added even when nativeView.title is null.
     * Exceptions are left to renderAd.
     */
    private fun bindNativeAd(
        nativeView: NativeView,
        nativeAd: NativeAd
    ): Either.Success<AdapterShowError, NativeAdapterView> {
        val adView = NativeAdView(appContext)
        adView.addView(nativeView.root)
        reportMissingComponents(nativeView, nativeAd)

        val components = mutableSetOf<NativeComponent>()
        nativeAd.headline?.let {
            components.add(NativeComponent.TITLE_LABEL)
            nativeView.title?.text = it
            adView.headlineView = nativeView.title
        }
        nativeAd.body?.let {
            components.add(NativeComponent.BODY_LABEL)
            nativeView.body?.text = it
            adView.bodyView = nativeView.body
        }
        nativeAd.callToAction?.let {
            components.add(NativeComponent.CALL_TO_ACTION_BUTTON)
            nativeView.callToAction?.text = it
            adView.callToActionView = nativeView.callToAction
        }
        nativeAd.icon?.let {
            components.add(NativeComponent.ICON_IMAGE_VIEW)
            nativeView.icon?.setImageDrawable(it.drawable)
            adView.iconView = nativeView.icon
        }
        nativeAd.advertiser?.let {
            components.add(NativeComponent.ADVERTISER_LABEL)
            nativeView.advertiser?.text = it
            adView.advertiserView = nativeView.advertiser
        }
        nativeAd.starRating?.let {
            components.add(NativeComponent.STAR_RATING_VIEW)
            // The RatingBar is built in code and placed inside the starRating container. Step 0.1
            // over 5 stars lets a rating such as 4.3 show partially filled.
            val ratingView = RatingBar(
                appContext,
                null,
                android.R.attr.ratingBarStyleSmall
            ).apply {
                stepSize = 0.1f
                numStars = 5
            }
            nativeView.starRating?.addView(ratingView)

            ratingView.rating = nativeAd.starRating?.toFloat() ?: 0f
            adView.starRatingView = ratingView
        }
        nativeAd.store?.let {
            components.add(NativeComponent.STORE_LABEL)
            nativeView.store?.text = it
            adView.storeView = nativeView.store
        }
        nativeAd.price?.let {
            components.add(NativeComponent.PRICE_LABEL)
            nativeView.price?.text = it
            adView.priceView = nativeView.price
        }
        // A MediaView is created and registered even when the caller has no media container; it is
        // then simply not attached anywhere visible.
        nativeAd.mediaContent?.let {
            components.add(NativeComponent.MEDIA_VIEW)
            val mediaView =  MediaView(appContext)
            nativeView.media?.addView(mediaView)
            adView.mediaView = mediaView
        }
        var adChoicesView: AdChoicesView? = null
        // An AdChoicesView is created only when the caller provides an options container for it.
        nativeView.options?.let {
            adChoicesView = AdChoicesView(appContext)
            it.addView(adChoicesView)
            adView.adChoicesView = adChoicesView
        }
        components.add(NativeComponent.OPTIONS_VIEW)

        // setNativeAd is called after every asset view has been assigned to the NativeAdView.
        adView.setNativeAd(nativeAd)
        this.adView = adView

        return Either.Success(
            NativeAdapterView(
                adView,
                components,
            )
        )
    }

    /**
     * Any exception thrown while binding is logged and turned into ShowFailed(100600), so render
     * never throws from binding.
     */
    private fun renderAd(
        nativeView: NativeView,
        nativeAd: NativeAd
    ): Either<AdapterShowError, NativeAdapterView> {
        return try {
            bindNativeAd(nativeView, nativeAd)
        } catch (e: Exception) {
            adLogger.error { logMessage("Render view failed: Exception: ${e.javaClass.simpleName} | message ${e.message}") }
            error(AdapterShowError.ShowFailed(100600))
        }
    }

    /**
     * Every callback that touches the adapter first resolves it and returns quietly if it is gone.
     * Loaded ads arrive through forNativeAd, not through onAdLoaded here, which only logs.
     */
    class NativeAdListener(
        private val listenerRef: WeakOrStrongRef<AdManagerNativeAdapter>,
        private val adLogger: AdLogger
    ) : AdListener() {

        override fun onAdClicked() {
            val adapter = resolve(listenerRef, adLogger, "onAdClicked") ?: return
            adLogger.debug { "Clicked" }
            adapter.showListener?.onClicked()
                ?: reportMissingListener(adLogger, "onClicked")
        }

        override fun onAdClosed() {
            adLogger.debug { "Ad Closed" }
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            val adapter = resolve(listenerRef, adLogger, "onAdFailedToLoad") ?: return
            adapter.onLoadFailed(error)
        }

        /**
         * Exactly one impression path is used: this callback when reportImpressionOnPaidEvent is
         * false, and onPaidEvent when it is true.
         */
        override fun onAdImpression() {
            val adapter = resolve(listenerRef, adLogger, "onAdImpression") ?: return
            adLogger.info { "Impression" }

            if (!adapter.config.reportImpressionOnPaidEvent) {
                adapter.showListener?.onNetworkImpression()
                    ?: reportMissingListener(adLogger, "onNetworkImpression")
            }
        }

        override fun onAdLoaded() {
            adLogger.debug { "Ad Loaded" }
        }

        override fun onAdOpened() {
            adLogger.debug { "Ad Opened" }
        }

        override fun onAdSwipeGestureClicked() {
            adLogger.debug { "Ad Swipe Gesture Clicked" }
        }
    }

    class PaidEventListener(
        private val listenerRef: WeakOrStrongRef<AdManagerNativeAdapter>,
        private val config: AdConfig,
        private val adLogger: AdLogger,
    ) : OnPaidEventListener {

        /**
         * Dividing micros by 1000 gives the value in currency units times 1000; for example, 2500
         * micros becomes 2.5.
         */
        override fun onPaidEvent(adValue: AdValue) {
            val adapter = resolve(listenerRef, adLogger, "onPaidEvent") ?: return
            adLogger.info { "onPaidEvent: currencyCode=${adValue.currencyCode}, precisionType=${adValue.precisionType}, valueMicros=${adValue.valueMicros}" }

            // This reads the config copy held by the listener, which is the adapter's own config
            // passed in at onAdLoaded.
            if (config.reportImpressionOnPaidEvent) {
                adapter.showListener?.let { listener ->
                    listener.onNetworkImpression(
                        AdapterImpressionInfo(
                            adValue.valueMicros / 1000f,
                            emptyMap(),
                        )
                    )
                } ?: reportMissingListener(adLogger, "onPaidEvent")
            }
        }
    }

    private fun scheduleExpiration() {
        // With no configured expiration the default is one hour; zero or negative durations turn
        // expiry off entirely.
        val durationMs = config.expiration?.inWholeMilliseconds ?: 3_600_000L
        if (durationMs <= 0) return
        adLogger.debug { logMessage("Schedule expiration timer: $durationMs ms") }
        // The pending runnable is removed first, so a second load restarts the timer rather than
        // adding another one.
        handler.removeCallbacks(expireRunnable)
        handler.postDelayed(expireRunnable, durationMs)
    }

    private fun expireNow() {
        // The logged seconds fall back to 3600, matching the default duration used in
        // scheduleExpiration.
        adLogger.info { logMessage("DidExpire { time_seconds: ${config.expiration?.inWholeSeconds ?: 3_600L} }") }
        adLoaded = false
        val info = AdapterExpirationInfo()
        // With no listener attached yet, the expiry is kept in pending instead of being lost.
        expirationState.listener?.onExpired(info) ?: run { expirationState.pending = info }
    }

    /**
     * The timer is cancelled first so expireNow cannot fire on a torn-down adapter. The paid
     * listener is detached before the ad is destroyed.
     */
    override fun destroy() {
        adLogger.info { logMessage("Destroy") }
        adLoaded = false
        handler.removeCallbacks(expireRunnable)
        adView?.removeAllViews()
        adView = null
        nativeAd?.setOnPaidEventListener(null)
        nativeAd?.destroy()
        nativeAd = null
        loadListener = null
        showListener = null
    }

    /**
     * Every read logs at debug level, so frequent polling produces a log line each time.
     */
    override val isReady: Boolean get() {
        val ready = adLoaded && (nativeAd != null)
        adLogger.debug { logMessage("isReady() = $ready") }
        return ready
    }

    /**
     * A new AdLoader and request are built on every call. Request parameters, request agent,
     * activity and extras are all folded into one AdManagerAdRequest.
     */
    override fun load() {
        adLogger.info { logMessage("Load") }

        val adRequest = AdRequestExtras.withAdMobExtras(
            RequestBuilderHelper.applyParameters(AdManagerAdRequest.Builder(), config.requestParameters)
                .setRequestAgent(config.requestAgent),
            activityRef,
            config.extras,
        )
            .build()

        // Uses the same weak-or-strong choice as onAdLoaded, here for the NativeAdListener handed
        // to the loader.
        val listenerRef = if (config.useStrongReference) {
            WeakOrStrongRef<AdManagerNativeAdapter>(weakRef = null, strongRef = this)
        } else {
            WeakOrStrongRef<AdManagerNativeAdapter>(weakRef = WeakReference(this), strongRef = null)
        }
        val adLoader: AdLoader = AdLoader.Builder(appContext, config.adUnitId)
            .forNativeAd(::onAdLoaded)
            .withAdListener(NativeAdListener(listenerRef, adLogger))
            .withNativeAdOptions(buildNativeAdOptions())
            .build()

        adLoader.loadAd(adRequest)
    }

    /**
     * The field is copied into a local so the null check holds for the call below. Only the
     * presence of nativeAd is checked; a missing ad yields ShowFailed with reason "ad_not_loaded".
     */
    override suspend fun render(
        nativeView: NativeView,
        viewName: String?
    ): Either<AdapterShowError, NativeAdapterView> {
        adLogger.info { logMessage("Render") }

        val nativeAd = nativeAd
        if (nativeAd == null) {
            adLogger.error { logMessage("Native Ad is null") }
            return Either.Error(AdapterShowError.ShowFailed(null, "ad_not_loaded"))
        }

        return renderAd(nativeView, nativeAd)
    }

}
