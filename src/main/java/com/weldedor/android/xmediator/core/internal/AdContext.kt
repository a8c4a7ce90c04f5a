package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * The slot an ad fills; ad caches and their observers are kept per context. toString is the key
 * text, e.g. "interstitial".
 */
sealed class AdContext(val adType: AdType) {

    /** A context whose ads cover the whole screen. */
    class Fullscreen internal constructor(adType: AdType) : AdContext(adType)

    override fun toString(): String = adType.value

    companion object {
        @JvmField
        val INTERSTITIAL: AdContext = Fullscreen(AdType.INTERSTITIAL)

        @JvmField
        val REWARDED: AdContext = Fullscreen(AdType.REWARDED)

        @JvmField
        val APP_OPEN: AdContext = Fullscreen(AdType.APP_OPEN)
    }
}
