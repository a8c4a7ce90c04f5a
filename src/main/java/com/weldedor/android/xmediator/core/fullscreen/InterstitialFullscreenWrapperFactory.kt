/*
 * Creates one legacy Interstitial per call. Its load and show outcomes feed the owning
 * auto-loader's AutoLoadingFullscreenListener, and its events, tagged with placementId, reach the
 * format's InterstitialAds listeners through eventNotifier. The returned wrapper drives that same
 * Interstitial for load, show, readiness and destroy.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds

/** Wraps a legacy Interstitial per load (see FullscreenWrapperFactory). */
internal class InterstitialFullscreenWrapperFactory(
    private val eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
) : FullscreenWrapperFactory<Interstitial> {
    override fun create(placementId: String, listener: AutoLoadingFullscreenListener): FullscreenWrapper<Interstitial> {
        val ad = Interstitial.create(placementId)
        // Registered before the wrapper exists, so no callback of the first load can arrive
        // unheard.
        ad.setListener(object : Interstitial.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                // The auto-loader learns of the load at once. The format's listeners learn of it
                // later, because notifyListeners posts to the main context.
                listener.onLoaded(loadResult)
                eventNotifier.notifyListeners { it.onLoaded(placementId, loadResult) }
            }

            // Only the auto-loader hears a load failure, and neither loadError nor loadResult is
            // passed on.
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) = listener.onFailedToLoad()

            // Prebidding results are not forwarded anywhere.
            override fun onPrebiddingFinished(result: PrebiddingResults) {}

            // Showed, impression and clicked go only to the format's listeners, because the
            // auto-loader has no callbacks for them.
            override fun onShowed() = eventNotifier.notifyListeners { it.onShowed(placementId) }

            override fun onImpression(impressionData: ImpressionData) =
                eventNotifier.notifyListeners { it.onImpression(placementId, impressionData) }

            override fun onClicked() = eventNotifier.notifyListeners { it.onClicked(placementId) }

            override fun onDismissed() {
                // Listeners are queued first and the auto-loader is called second. Because the
                // queueing is posted, the auto-loader may react before they hear the dismissal.
                eventNotifier.notifyListeners { it.onDismissed(placementId) }
                listener.onDismissed()
            }

            override fun onFailedToShow(showError: ShowError) {
                eventNotifier.notifyListeners { it.onFailedToShow(placementId, showError) }
                // The auto-loader receives the same ShowError the format's listeners get.
                listener.onFailedToShow(showError)
            }
        })
        return object : FullscreenWrapper<Interstitial> {
            override fun load() = ad.load()

            // With adSpace null, the overload without an ad space is called.
            override fun show(activity: Activity, adSpace: String?) =
                if (adSpace == null) ad.show(activity) else ad.show(activity, adSpace)

            override fun isReady() = ad.isReady()

            // Destroys the Interstitial. The listener set above is not detached.
            override fun destroy() = ad.destroy()
        }
    }
}
