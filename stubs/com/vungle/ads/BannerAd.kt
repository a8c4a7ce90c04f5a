// Stand-in for the Vungle (Liftoff Monetize) SDK: the banner ad, its sizes, its view and listener.
package com.vungle.ads

import android.content.Context
import android.widget.RelativeLayout

enum class BannerAdSize(val sizeName: String, val width: Int, val height: Int) {
    VUNGLE_MREC("mrec", 300, 250),
    BANNER("banner", 320, 50),
    BANNER_LEADERBOARD("banner_leaderboard", 728, 90),
}

/** Its view exists once loaded; the impression comes once that view is attached to a window. */
class BannerAd(context: Context, placementId: String, val adSize: BannerAdSize) :
    BaseAd(context, placementId, AdConfig()) {
    private val bannerView = BannerView(context, this)

    fun getBannerView(): BannerView? = if (loaded) bannerView else null

    fun finishAd() {
        loaded = false
        adListener = null
    }
}

class BannerView internal constructor(context: Context, private val ad: BannerAd) : RelativeLayout(context) {
    private var impressed = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (ad.loaded && !impressed) {
            impressed = true
            ad.adListener?.onAdImpression(ad)
        }
    }
}

interface BannerAdListener : BaseAdListener
