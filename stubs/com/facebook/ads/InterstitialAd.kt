// Stand-in for the Facebook Audience Network SDK: the interstitial ad, its load config and listener.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Loads on the main looper: the ad, or an error for an empty placement id. */
class InterstitialAd(context: Context, override val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    private var loaded = false

    fun buildLoadAdConfig() = InterstitialAdLoadConfigBuilder()

    fun loadAd(config: InterstitialLoadAdConfig) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty()) {
                listener?.onError(this, AdError.noFill())
            } else {
                loaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    /** Shows and closes at once, on the main looper: displayed, impression, dismissed. */
    fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        Handler(Looper.getMainLooper()).post {
            listener?.onInterstitialDisplayed(this)
            listener?.onLoggingImpression(this)
            listener?.onInterstitialDismissed(this)
        }
        return true
    }

    override fun destroy() {
        listener = null
        loaded = false
    }

    /** Delivers a click, for tests. */
    fun click() {
        listener?.onAdClicked(this)
    }

    class InterstitialAdLoadConfigBuilder internal constructor() {
        private var listener: InterstitialAdListener? = null

        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }

        // The bid payload only steers the real ad server; the stand-in has none.
        fun withBid(bidPayload: String) = this

        fun build() = InterstitialLoadAdConfig(listener)
    }

    class InterstitialLoadAdConfig internal constructor(internal val listener: InterstitialAdListener?)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)

    fun onInterstitialDismissed(ad: Ad)
}
