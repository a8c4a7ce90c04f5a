/*
 * Stateless helpers that turn Google Mobile Ads objects into one-line log text and pass load,
 * expiration and impression events to adapter listeners. Each notify method calls the listener
 * when it is set. Otherwise it logs a warning through reportMissingListener, so a missing listener
 * never throws. notifyPaidEvent and notifyImpression take the same flag but test it in opposite
 * ways, so for any one setting only one of them reports an impression.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd

internal object AdLogMessages {
    @JvmStatic
    fun responseInfoText(responseInfo: ResponseInfo): String {
        // Splits the text on newlines and strips each piece's leading indent, which turns a blank
        // piece into nothing. The pieces are then joined with no separator, so the three lines
        // "{", "  id: 1" and "}" become "{id: 1}".
        return responseInfo.toString()
            .splitToSequence('\n')
            .map { it.trimIndent() }
            .joinToString("")
    }

    @JvmStatic
    fun notifyLoadFailed(adapter: Loadable, error: AdapterLoadError, logger: AdLogger) {
        // The elvis branch runs when loadListener is null, so a missing listener becomes a warning
        // instead of a silent drop.
        adapter.loadListener?.onFailedToLoad(error) ?: reportMissingListener(logger, "onFailedToLoad")
    }

    /**
     * A null info gives a null response id and sub-network. The extras map holds "reported_ecpm"
     * only when ecpm is non-null, and is empty otherwise.
     */
    @JvmStatic
    fun notifyLoaded(adapter: Loadable, responseInfo: ResponseInfo?, logger: AdLogger, ecpm: Float?) {
        adapter.loadListener?.onLoaded(
            AdapterLoadInfo(
                responseInfo?.responseId,
                responseInfo?.let { ResponseInfoFormatter.subNetworkName(it) },
                ecpm?.let { mapOf("reported_ecpm" to it) } ?: emptyMap()
            )
        ) ?: reportMissingListener(logger, "onLoaded")
    }

    @JvmStatic
    fun setExpiration(holder: ExpirationHolder, info: AdapterExpirationInfo) {
        // When no expiration listener is set yet, the info is kept in holder.pending instead of
        // being lost.
        holder.listener?.onExpired(info) ?: run { holder.pending = info }
    }

    @JvmStatic
    fun responseInfoMessage(info: ResponseInfo?): String {
        // A null info is concatenated as the text "null".
        return "onAdLoaded: responseInfo " + (info?.let { responseInfoText(it) })
    }

    @JvmStatic
    fun nativeAdMessage(ad: NativeAd): String {
        return "" +
                "headline: ${ad.headline}" +
                " - body: ${ad.body}" +
                " - callToAction: ${ad.callToAction}" +
                " - icon: ${ad.icon?.let { "uri: ${it.uri}" + "has imagen: ${it.drawable != null}" }}" +
                " - image_count: ${ad.images.size}" +
                " - starRating: ${ad.starRating}" +
                " - store: ${ad.store}" +
                " - price: ${ad.price}" +
                " - advertiser: ${ad.advertiser}" +
                " - mediaContent: ${
                    ad.mediaContent?.let {
                        "" +
                                "aspect_ratio: ${it.aspectRatio}" +
                                " - has_video: ${it.hasVideoContent()}" +
                                " - has_image: ${it.mainImage != null}"
                    }
                }"
    }

    @JvmStatic
    fun errorMessage(e: AdError): String {
        return "onAdFailedToShowFullScreenContent: ${e.code} ${e.message} - cause ${e.cause?.message} - domain ${e.domain}"
    }

    @JvmStatic
    fun adapterResponsesMessage(info: ResponseInfo): String {
        val builder = StringBuilder()
        // Entries are appended back to back with no separator. One with an adError is logged as
        // Failure with its error details, and any other as Success with its latency.
        info.adapterResponses.forEach {
            it.adError?.let { e ->
                builder.append("Failure: ${it.adapterClassName} - latency: ${it.latencyMillis} - ${e.code} ${e.message} - cause ${e.cause?.message} - domain ${e.domain}")
            } ?: builder.append("Success: ${it.adapterClassName} - latency: ${it.latencyMillis}")
        }
        return builder.toString()
    }

    @JvmStatic
    fun loadErrorMessage(e: LoadAdError, config: AdConfig): String {
        return "" +
                "onAdFailedToLoad: ${e.code} ${e.message}" +
                " - cause ${e.cause?.message}" +
                " - domain ${e.domain}" +
                " - responseInfo ${e.responseInfo?.let { responseInfoText(it) }}" +
                (config.requestParameters?.let { t -> " - targeting $t" } ?: "")
    }

    @JvmStatic
    fun reportMissingListener(logger: AdLogger, tag: String) {
        logger.warning { "Could not notify $tag. Listener not present." }
    }

    // The paid event reports the impression only when the plain network impression is skipped.
    @JvmStatic
    fun notifyPaidEvent(
        adapter: InterstitialAdapter,
        logger: AdLogger,
        skip: Boolean,
        adValue: AdValue
    ) {
        // At the call site in this document, skip is the reportImpressionOnPaidEvent setting. When
        // it is false, nothing is sent from here.
        if (skip) {
            adapter.showListener?.onNetworkImpression(adValue.toImpressionInfo())
                ?: reportMissingListener(logger, "onPaidEvent")
        }
    }

    private fun AdValue.toImpressionInfo(): AdapterImpressionInfo {
        // valueMicros is divided by 1000 as a float, so 2,500,000 micros gives 2500.0. The extras
        // map is always empty.
        return AdapterImpressionInfo(
            valueMicros / 1000f,
            emptyMap()
        )
    }

    @JvmStatic
    fun notifyImpression(
        adapter: Showable,
        logger: AdLogger,
        sni: Boolean
    ) {
        // Runs only when sni is false, the opposite of notifyPaidEvent's test, so each flag value
        // selects exactly one impression path.
        if (!sni) {
            adapter.showListener?.onNetworkImpression() ?: reportMissingListener(logger, "onNetworkImpression")
        }
    }
}
