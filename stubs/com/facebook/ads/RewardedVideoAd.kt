// Stand-in for the Facebook Audience Network SDK: the rewarded video ad, its load config and listener.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Loads on the main looper: the ad, or an error for an empty placement id. */
class RewardedVideoAd(context: Context, override val placementId: String) : Ad {
    private var listener: RewardedVideoAdListener? = null
    private var loaded = false

    fun buildLoadAdConfig() = RewardedVideoAdLoadConfigBuilder()

    fun loadAd(config: RewardedVideoLoadAdConfig) {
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

    /** Plays and closes at once, on the main looper: impression, completed, closed. */
    fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        Handler(Looper.getMainLooper()).post {
            listener?.onLoggingImpression(this)
            listener?.onRewardedVideoCompleted()
            listener?.onRewardedVideoClosed()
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

    class RewardedVideoAdLoadConfigBuilder internal constructor() {
        private var listener: RewardedVideoAdListener? = null

        fun withAdListener(listener: RewardedVideoAdListener) = apply { this.listener = listener }

        // The bid payload only steers the real ad server; the stand-in has none.
        fun withBid(bidPayload: String) = this

        fun build() = RewardedVideoLoadAdConfig(listener)
    }

    class RewardedVideoLoadAdConfig internal constructor(internal val listener: RewardedVideoAdListener?)
}

interface RewardedVideoAdListener : AdListener {
    fun onRewardedVideoCompleted()

    fun onRewardedVideoClosed()
}
