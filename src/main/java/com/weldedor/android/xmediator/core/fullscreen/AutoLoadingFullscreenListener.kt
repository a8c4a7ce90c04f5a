package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/** What a FullscreenWrapper tells the AutoLoadingFullscreen that made it. */
internal interface AutoLoadingFullscreenListener {
    fun onLoaded(loadResult: LoadResult)

    fun onFailedToLoad()

    fun onFailedToShow(showError: ShowError)

    fun onExpired()

    fun onDismissed()
}
