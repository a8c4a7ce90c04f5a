// Stand-in for the Vungle (Liftoff Monetize) SDK: the ads (BaseAd with its config, the
// interstitial and rewarded ads) and their listeners.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class AdConfig

interface Ad {
    fun canPlayAd(): Boolean

    fun load(adMarkup: String? = null)
}

/** Loads on the main looper: the ad, or an error for an empty placement id. */
abstract class BaseAd internal constructor(context: Context, val placementId: String, val adConfig: AdConfig) : Ad {
    var adListener: BaseAdListener? = null

    internal var loaded = false

    override fun canPlayAd(): Boolean = loaded

    override fun load(adMarkup: String?) {
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty()) {
                adListener?.onAdFailedToLoad(this, VungleError(201, "Placement id is empty"))
            } else {
                loaded = true
                adListener?.onAdLoaded(this)
            }
        }
    }

    /** Delivers a click, for tests. */
    fun click() {
        adListener?.onAdClicked(this)
    }
}

/**
 * Plays and closes at once, on the main looper: start, impression, the reward for a rewarded ad,
 * end. An ad that is not loaded fails to play.
 */
abstract class BaseFullscreenAd internal constructor(context: Context, placementId: String, adConfig: AdConfig) :
    BaseAd(context, placementId, adConfig) {
    fun play(context: Context? = null) {
        if (!loaded) {
            adListener?.onAdFailedToPlay(this, VungleError(210, "Ad is not loaded"))
            return
        }
        loaded = false
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdStart(this)
            adListener?.onAdImpression(this)
            (adListener as? RewardedAdListener)?.onAdRewarded(this)
            adListener?.onAdEnd(this)
        }
    }
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) :
    BaseFullscreenAd(context, placementId, adConfig)

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) :
    BaseFullscreenAd(context, placementId, adConfig)

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)

    fun onAdStart(baseAd: BaseAd)

    fun onAdImpression(baseAd: BaseAd)

    fun onAdEnd(baseAd: BaseAd)

    fun onAdClicked(baseAd: BaseAd)

    fun onAdLeftApplication(baseAd: BaseAd)

    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)

    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface InterstitialAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}
