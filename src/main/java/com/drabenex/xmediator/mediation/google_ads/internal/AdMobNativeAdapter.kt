/*
 * Loads one native ad from the Google Mobile Ads SDK, holds it until it expires or is destroyed,
 * and binds it to a caller-supplied NativeView when rendered. load() lets the dispatcher build the
 * request. On success an AdLoader fetches the ad, and the result comes back through
 * onNativeAdLoaded, or through AdMobAdListener.onAdFailedToLoad on failure. A loaded ad must pass
 * the ad-quality check before it is stored. The adapter then attaches a paid-event listener,
 * reports the load and starts a main-looper timer that later marks the ad not ready. Rendering
 * wraps the caller's views in a NativeAdView and copies each asset the ad carries into its view.
 * The two nested listeners reach the adapter through a weak or strong reference chosen by config,
 * and forward clicks and impressions to showListener.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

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
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.native_.NativeComponent.AD_BADGE
import com.drabenex.xmediator.core.domain.native_.NativeComponent.ADVERTISER_LABEL
import com.drabenex.xmediator.core.domain.native_.NativeComponent.BODY_LABEL
import com.drabenex.xmediator.core.domain.native_.NativeComponent.CALL_TO_ACTION_BUTTON
import com.drabenex.xmediator.core.domain.native_.NativeComponent.ICON_IMAGE_VIEW
import com.drabenex.xmediator.core.domain.native_.NativeComponent.MEDIA_VIEW
import com.drabenex.xmediator.core.domain.native_.NativeComponent.OPTIONS_VIEW
import com.drabenex.xmediator.core.domain.native_.NativeComponent.PRICE_LABEL
import com.drabenex.xmediator.core.domain.native_.NativeComponent.STAR_RATING_VIEW
import com.drabenex.xmediator.core.domain.native_.NativeComponent.STORE_LABEL
import com.drabenex.xmediator.core.domain.native_.NativeComponent.TITLE_LABEL
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.adapterResponsesMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.loadErrorMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.nativeAdMessage
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoadFailed
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.notifyLoaded
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.reportMissingListener
import com.drabenex.xmediator.mediation.google_ads.internal.AdLogMessages.responseInfoMessage
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Mutable state lives in nativeAd, nativeAdView and adLoaded. The SDK callbacks, the main-looper
 * expiry runnable and the public methods all read and write these fields.
 */
internal class AdMobNativeAdapter(
    private val config: AdConfig,
    private val context: Application,
    private val logger: AdLogger,
    private val dispatcher: AdDispatcher,
) : NativeAdapter, Expirable {

    /**
     * The ad currently held. It is replaced after each quality-approved load, and cleared by the
     * next load callback and by destroy(). Expiry and load failure leave it in place.
     */
    private var nativeAd: NativeAd? = null
    /**
     * The NativeAdView from the last render, kept only so destroy() can strip its children.
     */
    private var nativeAdView: NativeAdView? = null
    /**
     * True only from a quality-approved load until expiry, a later failed load, the next load
     * callback or destroy().
     */
    private var adLoaded: Boolean = false

    /**
     * Holds the expiration listener and the pending field that onExpire fills when no listener is
     * set.
     */
    private val expirationHolder = ExpirationHolder()

    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) {
            expirationHolder.updateListener(value)
        }
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * The last group of a random UUID, which is 12 hex characters, used by xlog to tell instances
     * apart in logs.
     */
    private val adapterId: String = UUID.randomUUID().toString().split("-").last()

    /**
     * Bound to the main looper, so expireRunnable runs on the main thread no matter which thread
     * scheduled it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single runnable instance lets removeCallbacks cancel exactly the pending expiry in
     * scheduleExpiration and destroy().
     */
    private val expireRunnable = Runnable { onExpire() }

    override val isReady: Boolean
        get() {
            // After expiry nativeAd is still held but adLoaded is false, so both conditions are
            // needed for the adapter to report not ready.
            val ready = adLoaded && nativeAd != null
            logger.debug { isReadyMessage(ready) }
            return ready
        }

    /**
     * Needs only a held ad. With none it returns ShowFailed with "ad_not_loaded"; otherwise
     * renderView binds the ad and turns any exception into an error result.
     */
    override suspend fun render(
        view: NativeView,
        screen: String?,
    ): Either<AdapterShowError, NativeAdapterView> {
        logger.info { renderMessage() }
        val ad = nativeAd
        if (ad == null) {
            logger.error { nullAdMessage() }
            return Either.Error(AdapterShowError.ShowFailed(null, "ad_not_loaded"))
        }
        return renderView(view, ad)
    }

    /**
     * Returns at once. The outcome is reported later through notifyLoaded, or through
     * notifyLoadFailed for a build error, SDK failure or quality block.
     */
    override fun load() {
        logger.info { loadMessage() }
        // The request is built by the dispatcher; its callback either starts the load or reports
        // the build error.
        dispatcher.dispatch { loadAd(it) }
    }

    /**
     * Clears adLoaded first so isReady turns false, then cancels the pending expiry. It detaches
     * the paid-event listener before destroying the ad and drops the load and show listeners.
     * expirationListener is left as it was.
     */
    override fun destroy() {
        logger.info { destroyMessage() }
        adLoaded = false
        handler.removeCallbacks(expireRunnable)
        nativeAdView?.removeAllViews()
        nativeAdView = null
        nativeAd?.setOnPaidEventListener(null)
        nativeAd?.destroy()
        nativeAd = null
        loadListener = null
        showListener = null
    }

    /**
     * A config value of 0–3 picks an AdChoices corner and 0–4 picks a media aspect ratio. A null
     * or out-of-range value leaves the SDK default: adChoicesPosition 5, for example, sets no
     * placement.
     */
    private fun createAdOptions(): NativeAdOptions {
        val builder = NativeAdOptions.Builder()

        // The configured position values are mapped onto AdMob's placement constants
        val adChoicesPosition = when (config.adChoicesPosition?.toInt()) {
            0 -> NativeAdOptions.ADCHOICES_TOP_RIGHT
            1 -> NativeAdOptions.ADCHOICES_TOP_LEFT
            2 -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            3 -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
            else -> null
        }
        if (adChoicesPosition != null) {
            logger.debug { adChoicesPositionMessage(adChoicesPosition) }
            builder.setAdChoicesPlacement(adChoicesPosition)
        }

        val mediaAspectRatio = when (config.mediaAspectRatio?.toInt()) {
            0 -> NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN
            1 -> NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY
            2 -> NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE
            3 -> NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT
            4 -> NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE
            else -> null
        }
        if (mediaAspectRatio != null) {
            logger.debug { mediaAspectRatioMessage(mediaAspectRatio) }
            builder.setMediaAspectRatio(mediaAspectRatio)
        }

        return builder.build()
    }

    /**
     * This is the dispatcher's callback. Success starts the AdLoader through the AdRequest
     * extension; an Error goes straight to notifyLoadFailed with no SDK call.
     */
    private fun loadAd(request: Either<AdapterLoadError, AdRequest>) {
        when (request) {
            is Either.Success -> request.value.loadAd()
            is Either.Error -> notifyLoadFailed(this, request.error, logger)
        }
    }

    /**
     * Builds the AdLoader for config.adUnitId. Native results go to onNativeAdLoaded, failures and
     * interaction events go to a new AdMobAdListener, and the options from createAdOptions apply.
     * The receiver request is then sent.
     */
    private fun AdRequest.loadAd() {
        val builder = AdLoader
            .Builder(this@AdMobNativeAdapter.context, config.adUnitId)
            .forNativeAd(::onNativeAdLoaded)
            .withAdListener(
                AdMobAdListener(
                    // A strong reference keeps the adapter alive while the SDK holds the listener
                    if (config.useStrongReference) {
                        WeakOrStrongRef(null, this@AdMobNativeAdapter)
                    } else {
                        // Weak form: once nothing else references the adapter it can be collected,
                        // and the listener's events then find no adapter and return early.
                        WeakOrStrongRef(WeakReference(this@AdMobNativeAdapter), null)
                    },
                    logger
                )
            )
            .withNativeAdOptions(createAdOptions())

        builder.build().loadAd(this)
    }

    /**
     * Runs as the AdLoader's native-ad callback. A blocked ad is destroyed and reported as a
     * Blocked load failure, so it is never stored. Otherwise the ad is stored, listened to,
     * reported as loaded and given a fresh expiry.
     */
    private fun onNativeAdLoaded(ad: NativeAd) {
        logger.info { loadedMessage(ad) }
        XMediatorLogger.info(AdMobLogTags.category) { loadedWaterfallMessage(ad) }

        // Any ad held from an earlier load is destroyed and dropped before the new one is checked,
        // so a reload never leaves two live native ads on this adapter, nor a destroyed one ready.
        nativeAd?.destroy()
        nativeAd = null
        adLoaded = false

        val adQualityAdInfo = AdQualityAdInfo(ad, config.adUnitId, AdType.NATIVE, AdQualityMediation.ADMOB)
        // When the ad-quality service's monitor result says canShow() is false, adLoaded stays
        // false from the reset above and the previous ad is already gone.
        if (!AdQualityServiceProvider.service.monitor(adQualityAdInfo).canShow()) {
            reportBlocked()
            ad.destroy()
            return
        }

        nativeAd = ad
        adLoaded = true
        // Uses the same weak-or-strong choice as the ad listener. destroy() removes it before
        // destroying the ad.
        ad.setOnPaidEventListener(
            AdMobPaidEventListener(
                if (config.useStrongReference) {
                    WeakOrStrongRef(null, this@AdMobNativeAdapter)
                } else {
                    WeakOrStrongRef(WeakReference(this@AdMobNativeAdapter), null)
                },
                config,
                logger,
            )
        )
        notifyLoaded(this, ad.responseInfo, logger, null)
        // scheduleExpiration removes any pending expiry first, so every successful load restarts
        // the full timeout.
        scheduleExpiration()
    }

    /**
     * Any exception while building views becomes ShowFailed with code 100600 instead of escaping
     * from render. One example is adding a root that already has a parent.
     */
    private fun renderView(
        view: NativeView,
        ad: NativeAd,
    ): Either<AdapterShowError, NativeAdapterView> = try {
        buildNativeView(view, ad)
    } catch (exception: Exception) {
        logger.error { renderFailMessage(exception) }
        error(AdapterShowError.ShowFailed(100600))
    }

    /**
     * Wraps the caller's root in a new NativeAdView. For each asset the ad has, it writes the
     * value into the matching view and registers that view on the NativeAdView. components lists
     * the assets the ad supplied even when the caller's view for one is null.
     */
    private fun buildNativeView(
        view: NativeView,
        ad: NativeAd
    ): Either.Success<AdapterShowError, NativeAdapterView> {
        val adView = NativeAdView(context)
        adView.addView(view.root)

        // Only logs missing views; binding continues and null views are simply left unregistered.
        view.validateComponents(ad)
        val components = mutableSetOf<NativeComponent>()

        if (ad.headline != null) {
            components.add(TITLE_LABEL)
            view.title?.text = ad.headline
            adView.headlineView = view.title
        }

        if (ad.body != null) {
            components.add(BODY_LABEL)
            view.body?.text = ad.body
            adView.bodyView = view.body
        }

        if (ad.callToAction != null) {
            components.add(CALL_TO_ACTION_BUTTON)
            view.callToAction?.text = ad.callToAction
            adView.callToActionView = view.callToAction
        }

        if (ad.icon != null) {
            components.add(ICON_IMAGE_VIEW)
            view.icon?.setImageDrawable(ad.icon?.drawable)
            adView.iconView = view.icon
        }

        if (ad.advertiser != null) {
            components.add(ADVERTISER_LABEL)
            view.advertiser?.text = ad.advertiser
            adView.advertiserView = view.advertiser
        }

        if (ad.starRating != null) {
            components.add(STAR_RATING_VIEW)

            // The rating bar is created here and placed inside the caller's starRating container.
            // It has 5 stars with a 0.1 step, so a rating of 4.3 shows four full stars and three
            // tenths of the fifth. If the container is null, the bar is still registered but never
            // attached.
            val ratingBar = RatingBar(context, null, android.R.attr.ratingBarStyleSmall)
            ratingBar.stepSize = 0.1f
            ratingBar.numStars = 5
            view.starRating?.addView(ratingBar)
            ratingBar.rating = ad.starRating?.toFloat() ?: 0f

            adView.starRatingView = ratingBar
        }

        if (ad.store != null) {
            components.add(STORE_LABEL)
            view.store?.text = ad.store
            adView.storeView = view.store
        }

        if (ad.price != null) {
            components.add(PRICE_LABEL)
            view.price?.text = ad.price
            adView.priceView = view.price
        }

        if (ad.mediaContent != null) {
            components.add(MEDIA_VIEW)

            // A new MediaView is made on each render and placed in the caller's media container,
            // if there is one.
            val mediaView = MediaView(context)
            view.media?.addView(mediaView)
            adView.mediaView = mediaView
        }

        // The AdChoices view is added only when the caller supplies an options container, yet
        // OPTIONS_VIEW is listed either way.
        if (view.options != null) {
            val adChoices = AdChoicesView(context)
            view.options?.addView(adChoices)
            adView.adChoicesView = adChoices
        }
        components.add(OPTIONS_VIEW)

        // Called last, once every asset view has been assigned, so the ad is bound to the finished
        // NativeAdView.
        adView.setNativeAd(ad)
        nativeAdView = adView

        return Either.Success(NativeAdapterView(adView, components))
    }

    private fun scheduleExpiration() {
        // Defaults to 3600 s, which is 3,600,000 ms, when config.expiration is null. A zero or
        // negative duration schedules nothing.
        val timeMs = (config.expiration ?: 3600.toDuration(DurationUnit.SECONDS)).inWholeMilliseconds
        if (timeMs <= 0) return
        logger.debug { scheduleExpirationMessage(timeMs) }
        handler.removeCallbacks(expireRunnable)
        handler.postDelayed(expireRunnable, timeMs)
    }

    /**
     * Runs on the main thread from the handler. It only marks the ad not ready: the NativeAd stays
     * held and undestroyed until destroy() or the next load.
     */
    private fun onExpire() {
        logger.info { expireMessage() }
        adLoaded = false
        val info = AdapterExpirationInfo(ExpirationReason.Time)
        val listener = expirationHolder.listener
        if (listener == null) {
            // Kept until a listener is registered
            expirationHolder.pending = info
            return
        }
        listener.onExpired(info)
    }

    /**
     * AD_BADGE, TITLE_LABEL and CALL_TO_ACTION_BUTTON count as missing whenever their view is
     * null. MEDIA_VIEW counts only if the ad has video, and ICON_IMAGE_VIEW only if the ad has an
     * icon. An image-only ad on a view with no title and no media container warns only about
     * TITLE_LABEL.
     */
    private fun NativeView.validateComponents(ad: NativeAd) {
        val missing = mutableSetOf<NativeComponent>()
        if (adBadge == null) missing.add(AD_BADGE)
        if (title == null) missing.add(TITLE_LABEL)
        if (media == null && ad.mediaContent?.hasVideoContent() == true) missing.add(MEDIA_VIEW)
        if (icon == null && ad.icon != null) missing.add(ICON_IMAGE_VIEW)
        if (callToAction == null) missing.add(CALL_TO_ACTION_BUTTON)
        if (missing.isNotEmpty()) {
            logger.warning { missingComponentsMessage(missing) }
        }
    }

    /**
     * Reached from AdMobAdListener.onAdFailedToLoad. It turns the SDK code and message into
     * RequestFailed and leaves any earlier ad in nativeAd, though isReady is now false.
     */
    private fun onLoadFailed(error: LoadAdError) {
        adLoaded = false
        logger.info { adMobLoadFailMessage(error) }
        XMediatorLogger.info(AdMobLogTags.category) { adMobLoadFailWaterfallMessage(error) }
        val loadError = AdapterLoadError.RequestFailed(error.code, null, error.message)
        notifyLoadFailed(this, loadError, logger)
    }

    /**
     * A quality block is reported through the same load-failure path as an SDK error, but as
     * AdapterLoadError.Blocked.
     */
    private fun reportBlocked() {
        val errorMessage = "Blocked by ad quality"
        val error = AdapterLoadError.Blocked(errorMessage)
        logger.warning { blockedMessage(error) }
        notifyLoadFailed(this, error, logger)
    }

    /**
     * Prefixes each message with the adapter id and ad unit, so lines from several instances can
     * be told apart.
     */
    private fun xlog(method: String): String {
        return "Native { adapter_id: $adapterId, ad_unit: ${config.adUnitId}} - $method"
    }

    /**
     * The message builders are extensions on the adapter so they can call the private xlog and
     * read config. Each is built lazily inside the logger lambdas.
     */
    internal companion object {
        private fun AdMobNativeAdapter.isReadyMessage(isReady: Boolean) = xlog("isReady() = $isReady")
        private fun AdMobNativeAdapter.renderMessage() = xlog("Render")
        private fun AdMobNativeAdapter.nullAdMessage() = xlog("Native Ad is null")
        private fun AdMobNativeAdapter.renderFailMessage(error: Exception) =
            xlog("Render view failed: Exception: ${error.javaClass.simpleName} | message ${error.message}")

        private fun AdMobNativeAdapter.adChoicesPositionMessage(position: Int) =
            xlog("Set adChoicesPosition ${position.placementName}")

        /**
         * Reverses the aspect-ratio mapping in createAdOptions for logging only. Any other value
         * prints as "unknow_" followed by the number.
         */
        private fun Int?.toAspectRatio() = when (this) {
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN -> "unknown"
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY -> "any"
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE -> "landscape"
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT -> "portrait"
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE -> "square"
            else -> "unknow_$this"
        }

        /**
         * Reverses the AdChoices placement mapping for logging only, with the same "unknow_"
         * fallback.
         */
        private val Int?.placementName: String
            get() = when (this) {
                NativeAdOptions.ADCHOICES_TOP_LEFT -> "top_left"
                NativeAdOptions.ADCHOICES_TOP_RIGHT -> "top_right"
                NativeAdOptions.ADCHOICES_BOTTOM_RIGHT -> "bottom_right"
                NativeAdOptions.ADCHOICES_BOTTOM_LEFT -> "bottom_left"
                else -> "unknow_$this"
            }

        private fun AdMobNativeAdapter.missingComponentsMessage(missing: Set<NativeComponent>): String =
            xlog("Missing required components: $missing")

        private fun AdMobNativeAdapter.loadedMessage(ad: NativeAd): String =
            xlog("Native Ad Loaded. ${responseInfoMessage(ad.responseInfo)} - native_ad: ${nativeAdMessage(ad)}")

        private fun AdMobNativeAdapter.adMobLoadFailMessage(error: LoadAdError): String =
            xlog("Fail to Load.  ${loadErrorMessage(error, config)}")

        private fun AdMobNativeAdapter.loadMessage(): String = xlog("Load")

        private fun AdMobNativeAdapter.mediaAspectRatioMessage(ratio: Int) =
            xlog("Set mediaAspectRatio ${ratio.toAspectRatio()}")

        private fun AdMobNativeAdapter.scheduleExpirationMessage(timeMs: Long): String =
            xlog("Schedule expiration timer: $timeMs ms")

        private fun AdMobNativeAdapter.adMobLoadFailWaterfallMessage(error: LoadAdError): String =
            xlog("Waterfall: ${error.responseInfo?.let { adapterResponsesMessage(it) }}")

        private fun AdMobNativeAdapter.loadedWaterfallMessage(ad: NativeAd): String =
            xlog("Waterfall: ${ad.responseInfo?.let { adapterResponsesMessage(it) }}")

        private fun AdMobNativeAdapter.blockedMessage(error: AdapterLoadError.Blocked): String =
            xlog("Failed to load native ad: ${error.reason}")

        /**
         * Applies the same 3600-second default as scheduleExpiration, so the logged seconds match
         * the timer that fired.
         */
        private fun AdMobNativeAdapter.expireMessage(): String =
            xlog("DidExpire { time_seconds: ${(config.expiration ?: 3600.toDuration(DurationUnit.SECONDS)).inWholeSeconds} }")

        private fun AdMobNativeAdapter.destroyMessage(): String = xlog("Destroy")
    }

    /**
     * Forwards SDK ad events to the adapter through a WeakOrStrongRef; if no adapter is available
     * the event is dropped.
     */
    internal class AdMobAdListener(
        private val listenerRef: WeakOrStrongRef<AdMobNativeAdapter>,
        private val logger: AdLogger
    ) : AdListener() {

        /**
         * A click is forwarded to showListener.onClicked. With no show listener the gap is logged
         * through reportMissingListener and the click goes unreported.
         */
        override fun onAdClicked() {
            val adapter = ListenerResolver.resolve(listenerRef, logger, "onAdClicked") ?: return
            logger.debug { clickedMessage() }

            val listener = adapter.showListener
            if (listener == null) {
                reportMissingListener(logger, "onClicked")
                return
            }
            listener.onClicked()
        }

        override fun onAdClosed() {
            logger.debug { adClosedMessage() }
        }

        /**
         * The only route by which an SDK load failure reaches the adapter. If the weak reference
         * has been cleared, the failure is dropped.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            val adapter = ListenerResolver.resolve(listenerRef, logger, "onAdFailedToLoad") ?: return
            adapter.onLoadFailed(error)
        }

        /**
         * Reports the impression only when reportImpressionOnPaidEvent is off. Otherwise
         * AdMobPaidEventListener reports it, so each config uses one of the two callbacks, not
         * both.
         */
        override fun onAdImpression() {
            val adapter = ListenerResolver.resolve(listenerRef, logger, "onAdImpression") ?: return
            logger.info { impressionMessage() }

            if (!adapter.config.reportImpressionOnPaidEvent) {
                val listener = adapter.showListener
                if (listener == null) {
                    reportMissingListener(logger, "onNetworkImpression")
                    return
                }
                listener.onNetworkImpression()
            }
        }

        /**
         * Only logs; the loaded ad itself arrives through the forNativeAd callback.
         */
        override fun onAdLoaded() {
            logger.debug { adLoadedMessage() }
        }

        override fun onAdOpened() {
            logger.debug { adOpenedMessage() }
        }

        override fun onAdSwipeGestureClicked() {
            logger.debug { swipeClickedMessage() }
        }

        internal companion object {
            private fun impressionMessage(): String = "Impression"
            private fun clickedMessage(): String = "Clicked"
            private fun swipeClickedMessage(): String = "Ad Swipe Gesture Clicked"
            private fun adClosedMessage(): String = "Ad Closed"
            private fun adLoadedMessage(): String = "Ad Loaded"
            private fun adOpenedMessage(): String = "Ad Opened"
        }
    }

    /**
     * Turns AdMob paid events into network impressions when reportImpressionOnPaidEvent is set,
     * and otherwise only logs them. It reads the config passed to it rather than the adapter's.
     */
    class AdMobPaidEventListener(
        private val listenerRef: WeakOrStrongRef<AdMobNativeAdapter>,
        private val config: AdConfig,
        private val logger: AdLogger
    ) : OnPaidEventListener {

        override fun onPaidEvent(value: AdValue) {
            val adapter = ListenerResolver.resolve(listenerRef, logger, "onPaidEvent") ?: return
            logger.info { onPaidEventMessage(value) }

            if (config.reportImpressionOnPaidEvent) {
                val listener = adapter.showListener
                if (listener == null) {
                    reportMissingListener(logger, "onPaidEvent")
                    return
                }

                // Divides micros by 1000, so 2,500 micros (0.0025 currency units) becomes 2.5. The
                // currency code is not passed on.
                listener.onNetworkImpression(
                    AdapterImpressionInfo(value.valueMicros / 1000f, emptyMap())
                )
            }
        }

        internal companion object {
            private fun onPaidEventMessage(value: AdValue) =
                "onPaidEvent: " +
                "currencyCode=${value.currencyCode}, " +
                "precisionType=${value.precisionType}, " +
                "valueMicros=${value.valueMicros}"
        }
    }
}
