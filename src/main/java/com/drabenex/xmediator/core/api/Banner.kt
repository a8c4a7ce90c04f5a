package com.drabenex.xmediator.core.api

import android.content.Context
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.BannerAd
import com.drabenex.xmediator.core.domain.banner.BannerAdFactory
import com.weldedor.android.xmediator.core.internal.AdaptiveBannerSizeProvider2

/**
 * A banner of one placement. Its view exists from create on: the host adds it to a layout, and
 * each ad that loads is placed in it, replacing the previous one. load runs the placement's
 * waterfall; when the placement has a refresh interval, the next ad loads that long after each
 * load. The listener hears of everything on the main thread.
 */
class Banner private constructor(private val ad: BannerAd) {
    fun setListener(listener: Listener?) {
        ad.listener = listener
    }

    /** The banner's slot, sized from its Size; it stays the same view for the banner's life. */
    val view: View
        get() = ad.view

    /** True while a loaded ad is in the view. */
    val isReady: Boolean
        get() = ad.isReady

    fun load() = ad.load(null)

    fun load(customProperties: CustomProperties) = ad.load(customProperties)

    /** The ad space the impressions and clicks from now on are reported under. */
    fun setAdSpace(adSpace: String?) = ad.setAdSpace(adSpace)

    /** Stops the refresh, drops the ad and empties the view; no callback comes afterwards. */
    fun destroy() = ad.destroy()

    /** A banner's size in dp. */
    sealed class Size(open val width: Int, open val height: Int) {
        data object Phone : Size(320, 50)

        data object Tablet : Size(728, 90)

        data object Mrec : Size(300, 250)

        /** A size fitted to the screen; maxWidth is the width asked for (null for the screen's). */
        data class Adaptive(override val width: Int, override val height: Int, val maxWidth: Int?) : Size(width, height) {
            companion object {
                @JvmStatic
                fun create(context: Context, maxWidth: Int?): Size = AdaptiveBannerSizeProvider2(context).toBannerSize(maxWidth)
            }
        }
    }

    interface Listener {
        fun onLoaded(loadResult: LoadResult)

        fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

        fun onPrebiddingFinished(result: PrebiddingResults)

        fun onShowed()

        /** The network reported the impression; loadResult carries what it reported. */
        fun onNetworkImpression(loadResult: LoadResult)

        fun onImpression(impressionData: ImpressionData)

        fun onClicked()

        fun onDismissed()

        fun onFailedToShow(showError: ShowError)
    }

    companion object {
        /** Needs the SDK's context: initialize comes first. */
        @JvmStatic
        fun create(placementId: String, size: Size): Banner = Banner(BannerAdFactory.create(placementId, size))
    }
}
