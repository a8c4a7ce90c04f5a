package com.weldedor.android.xmediator.core.api

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.weldedor.android.xmediator.core.nativeads.NativeEventNotifier
import com.weldedor.android.xmediator.core.nativeads.NativeWrapper
import com.weldedor.android.xmediator.core.nativeads.NativeWrapperFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Native ads by placement. From its first load on, a placement retries its failed loads and shows
 * by itself; a show asked for before the ad loaded renders it once it has. The calls for a
 * placement never loaded do nothing or answer false. Listeners hear of every placement on the
 * main thread.
 */
class NativeAds internal constructor(
    private val eventNotifier: NativeEventNotifier,
    private val nativeWrapperFactory: NativeWrapperFactory,
) {
    private val wrappers = ConcurrentHashMap<String, NativeWrapper>()

    fun addListener(listener: Listener) = eventNotifier.addListener(listener)

    fun load(placementId: String) {
        wrappers.getOrPut(placementId) { nativeWrapperFactory.create(placementId) }.load()
    }

    fun show(placementId: String, container: ViewGroup, configuration: NativeRenderConfiguration, adSpace: String?) {
        wrappers[placementId]?.show(container, configuration, adSpace)
    }

    fun isReady(placementId: String): Boolean = wrappers[placementId]?.isReady ?: false

    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult)

        fun onShowed(placementId: String)

        fun onImpression(placementId: String, impressionData: ImpressionData)

        fun onClicked(placementId: String)

        fun onFailedToShow(placementId: String, showError: ShowError)
    }
}
