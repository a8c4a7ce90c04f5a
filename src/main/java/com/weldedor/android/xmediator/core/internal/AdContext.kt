package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * The slot an ad fills; ad caches and their observers are kept per context. toString is the key
 * text, e.g. "interstitial" (the ad type's value unless the context is named apart, e.g. "mrec").
 */
sealed class AdContext(val adType: AdType, private val name: String = adType.value) {

    /** A context whose ads cover the whole screen. */
    class Fullscreen internal constructor(adType: AdType, name: String = adType.value) : AdContext(adType, name)

    /** A context whose ads sit in the app's layout (banners, native ads). */
    class Inline internal constructor(adType: AdType, name: String = adType.value) : AdContext(adType, name)

    override fun toString(): String = name

    companion object {
        @JvmField
        val INTERSTITIAL: AdContext = Fullscreen(AdType.INTERSTITIAL)

        @JvmField
        val REWARDED: AdContext = Fullscreen(AdType.REWARDED)

        @JvmField
        val APP_OPEN: AdContext = Fullscreen(AdType.APP_OPEN)

        @JvmField
        val REWARDED_INTERSTITIAL: AdContext = Fullscreen(AdType.REWARDED, "rewarded_interstitial")

        @JvmField
        val BANNER: AdContext = Inline(AdType.BANNER)

        @JvmField
        val MREC: AdContext = Inline(AdType.BANNER, "mrec")

        @JvmField
        val LEADERBOARD: AdContext = Inline(AdType.BANNER, "leaderboard")

        @JvmField
        val ADAPTIVE_BANNER: AdContext = Inline(AdType.BANNER, "adaptive_banner")

        @JvmField
        val NATIVE: AdContext = Inline(AdType.NATIVE)
    }
}
