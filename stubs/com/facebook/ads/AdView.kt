// Stand-in for the Facebook Audience Network SDK: the banner view (AdView), its size and load config.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout

class AdSize private constructor(val width: Int, val height: Int) {
    override fun toString() = "AdSize(width=$width, height=$height)"

    companion object {
        @JvmField
        val BANNER_HEIGHT_50 = AdSize(-1, 50)
    }
}

/**
 * Loads on the main looper; the impression comes once the loaded banner is attached to a window.
 */
class AdView(context: Context, override val placementId: String, adSize: AdSize) : RelativeLayout(context), Ad {
    private var listener: AdListener? = null
    private var loaded = false
    private var impressed = false

    fun buildLoadAdConfig() = AdViewLoadConfigBuilder()

    fun loadAd(config: AdViewLoadConfig) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty()) {
                listener?.onError(this, AdError.noFill())
            } else {
                loaded = true
                impressed = false
                listener?.onAdLoaded(this)
                impressIfShown()
            }
        }
    }

    override fun destroy() {
        listener = null
        loaded = false
    }

    /** Delivers a click on the loaded banner, for tests. */
    fun click() {
        listener?.onAdClicked(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impressIfShown()
    }

    private fun impressIfShown() {
        if (loaded && isAttachedToWindow && !impressed) {
            impressed = true
            listener?.onLoggingImpression(this)
        }
    }

    class AdViewLoadConfigBuilder internal constructor() {
        private var listener: AdListener? = null

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        // The bid payload only steers the real ad server; the stand-in has none.
        fun withBid(bidPayload: String) = this

        fun build() = AdViewLoadConfig(listener)
    }

    class AdViewLoadConfig internal constructor(internal val listener: AdListener?)
}
