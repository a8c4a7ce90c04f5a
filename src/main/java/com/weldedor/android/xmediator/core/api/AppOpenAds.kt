package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.AppOpen
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.internal.CappingAdProvider

/**
 * App-open ads by placement. From its first load on, a placement keeps an ad loaded: after a
 * dismiss, a failure or an expiry it loads the next by itself. A show without a placement shows
 * the ready one with the highest eCPM. Listeners hear of every placement on the main thread.
 */
class AppOpenAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val fullscreenAds: FullscreenAds<AppOpen>,
) {
    fun addListener(listener: Listener) = eventNotifier.addListener(listener)

    fun load(placementId: String) = fullscreenAds.load(placementId)

    fun show(activity: Activity) = fullscreenAds.show(activity, null)

    fun show(placementId: String, activity: Activity) = fullscreenAds.show(placementId, activity, null)

    fun show(activity: Activity, adSpace: String) = fullscreenAds.show(activity, adSpace)

    fun show(placementId: String, activity: Activity, adSpace: String) = fullscreenAds.show(placementId, activity, adSpace)

    fun isReady(): Boolean = fullscreenAds.isReady()

    fun isReady(placementId: String): Boolean = fullscreenAds.isReady(placementId)

    fun isAdSpaceCapped(adSpace: String): Boolean =
        CappingAdProvider().evaluate(AdType.APP_OPEN, adSpace).ruleIds.isNotEmpty()

    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult)

        fun onShowed(placementId: String)

        fun onImpression(placementId: String, impressionData: ImpressionData)

        fun onClicked(placementId: String)

        fun onDismissed(placementId: String)

        fun onFailedToShow(placementId: String, showError: ShowError)
    }
}
