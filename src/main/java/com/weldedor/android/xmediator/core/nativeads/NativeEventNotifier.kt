/*
 * Forwards each native ad callback to every registered listener. The class implements
 * NativeAds.Listener itself, so a caller holding it as one listener reaches all listeners added
 * through addListener. Each override wraps the same call, with unchanged arguments, in a lambda
 * that FullscreenEventNotifier runs for each listener it holds.
 */
package com.weldedor.android.xmediator.core.nativeads

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.NativeAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

/** Hands each placement's native events to NativeAds' listeners, on the main thread. */
internal class NativeEventNotifier : NativeAds.Listener {
    /**
     * The fullscreen engines' registry and dispatcher, typed here to the native listener
     * interface; storage and delivery both happen inside it.
     */
    private val listeners = FullscreenEventNotifier<NativeAds.Listener>()

    /**
     * Returns whatever FullscreenEventNotifier.addListener returns.
     */
    fun addListener(listener: NativeAds.Listener) = listeners.addListener(listener)

    override fun onLoaded(placementId: String, loadResult: LoadResult) =
        listeners.notifyListeners { it.onLoaded(placementId, loadResult) }

    override fun onShowed(placementId: String) = listeners.notifyListeners { it.onShowed(placementId) }

    override fun onImpression(placementId: String, impressionData: ImpressionData) =
        listeners.notifyListeners { it.onImpression(placementId, impressionData) }

    override fun onClicked(placementId: String) = listeners.notifyListeners { it.onClicked(placementId) }

    override fun onFailedToShow(placementId: String, showError: ShowError) =
        listeners.notifyListeners { it.onFailedToShow(placementId, showError) }
}
