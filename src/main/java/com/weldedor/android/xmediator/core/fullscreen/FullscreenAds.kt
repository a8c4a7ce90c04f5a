package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/**
 * The placements of one fullscreen format, each kept loaded by its AutoLoadingFullscreen from its
 * first load on. A show or isReady for a placement never loaded does nothing or answers false.
 */
internal class FullscreenAds<T>(
    private val autoLoadingAdFactory: AutoLoadingAdFactory<T>,
    private val adsPolicy: FullscreenAdsPolicy,
) {
    private val ads = ConcurrentHashMap<String, AutoLoadingFullscreen<T>>()

    fun load(placementId: String) {
        ads.getOrPut(placementId) { autoLoadingAdFactory.create(placementId) }.load()
    }

    fun show(placementId: String, activity: Activity, adSpace: String?) {
        ads[placementId]?.show(activity, adSpace)
    }

    /** Shows the placement the policy picks; with none ready, nothing happens. */
    fun show(activity: Activity, adSpace: String?) {
        adsPolicy.select(ads.values)?.show(activity, adSpace)
    }

    fun isReady(placementId: String): Boolean = ads[placementId]?.isReady() ?: false

    fun isReady(): Boolean = ads.values.any { it.isReady() }
}
