package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Banners by placement. create makes a placement's banner and its view (the host adds the view to
 * a layout); the calls for a placement never created do nothing or answer null or false. Listeners
 * hear of every placement on the main thread.
 */
class BannerAds internal constructor(
    private val eventNotifier: BannerEventNotifier,
    private val bannerWrapperFactory: BannerWrapperFactory,
) {
    private val banners = ConcurrentHashMap<String, Banner>()

    fun addListener(listener: Listener) = eventNotifier.addListener(listener)

    /** A placement created before keeps its banner and view. */
    fun create(placementId: String, size: Banner.Size) {
        banners.getOrPut(placementId) { bannerWrapperFactory.create(placementId, size) }
    }

    fun getView(placementId: String): View? = banners[placementId]?.view

    fun load(placementId: String) {
        banners[placementId]?.load()
    }

    fun isReady(placementId: String): Boolean = banners[placementId]?.isReady ?: false

    fun setAdSpace(placementId: String, adSpace: String?) {
        banners[placementId]?.setAdSpace(adSpace)
    }

    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult)

        fun onImpression(placementId: String, impressionData: ImpressionData)

        fun onClicked(placementId: String)
    }
}
