/*
 * Wraps one placement's FullscreenAd, built by FullscreenAdFactory with the app-open context,
 * behind a public API. Calls go straight to the ad, and events come back through a private Bridge
 * that the ad holds as its listener. The Bridge forwards each event to whatever Listener is set
 * when the event fires. Setting or clearing listener therefore affects only later events, and
 * events that fire with none set are dropped. The reward event is ignored, because Listener has no
 * callback for it.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAd
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAdFactory
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAdListener
import com.weldedor.android.xmediator.core.internal.AdContext

/**
 * An app-open ad of one placement, loaded and shown like Interstitial.
 */
class AppOpen private constructor(private val ad: FullscreenAd) {
    /**
     * Nullable and read at each event, so it can be set after create and before load.
     */
    var listener: Listener? = null

    init {
        // Installed once in init, before any load can be called, so the wrapper sees every event
        // the ad raises.
        ad.listener = Bridge()
    }

    /**
     * Loads with no custom properties: the ad receives null.
     */
    fun load() = ad.load(null)

    fun load(customProperties: CustomProperties) = ad.load(customProperties)

    /** True while a loaded ad waits to be shown. */
    fun isReady(): Boolean = ad.isReady

    fun isAdSpaceCapped(adSpace: String): Boolean = ad.isAdSpaceCapped(adSpace)

    /**
     * Shows without an ad space: the ad receives null.
     */
    fun show(activity: Activity) = ad.show(activity, null)

    fun show(activity: Activity, adSpace: String) = ad.show(activity, adSpace)

    /** Drops the loaded ad and stops every callback. */
    fun destroy() = ad.destroy()

    interface Listener {
        fun onLoaded(loadResult: LoadResult)

        fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

        fun onPrebiddingFinished(result: PrebiddingResults)

        fun onShowed()

        fun onImpression(impressionData: ImpressionData)

        fun onClicked()

        fun onDismissed()

        fun onFailedToShow(showError: ShowError)
    }

    private inner class Bridge : FullscreenAdListener {
        override fun onLoaded(loadResult: LoadResult) {
            listener?.onLoaded(loadResult)
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            listener?.onFailedToLoad(loadError, loadResult)
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            listener?.onPrebiddingFinished(result)
        }

        override fun onShowed() {
            listener?.onShowed()
        }

        override fun onImpression(impressionData: ImpressionData) {
            listener?.onImpression(impressionData)
        }

        override fun onClicked() {
            listener?.onClicked()
        }

        override fun onDismissed() {
            listener?.onDismissed()
        }

        override fun onFailedToShow(showError: ShowError) {
            listener?.onFailedToShow(showError)
        }

        /**
         * Dropped, since Listener has no reward callback.
         */
        override fun onEarnedReward() {}
    }

    companion object {
        /**
         * JvmStatic lets Java and Unity call AppOpen.create directly, rather than through
         * Companion.
         */
        @JvmStatic
        fun create(placementId: String): AppOpen = AppOpen(FullscreenAdFactory.create(placementId, AdContext.APP_OPEN))
    }
}
