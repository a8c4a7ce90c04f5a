package com.weldedor.android.xmediator.core.fullscreen

/** Picks the placement a show without one goes to: the ready one with the highest eCPM. */
internal class FullscreenAdsPolicy {
    fun <T> select(ads: Collection<AutoLoadingFullscreen<T>>): AutoLoadingFullscreen<T>? =
        ads.filter { it.isReady() }.maxByOrNull { it.ecpm }
}
