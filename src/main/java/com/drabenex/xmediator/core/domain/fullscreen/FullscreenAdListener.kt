/*
 * Callbacks a FullscreenAd sends to the public ad that owns it, covering the load outcome, the
 * prebidding result, the show lifecycle and the reward.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError

/** What a FullscreenAd tells the public Interstitial, Rewarded or AppOpen that owns it. */
internal interface FullscreenAdListener {
    fun onLoaded(loadResult: LoadResult)

    /**
     * loadResult is nullable, so a failed load can be reported without any load result.
     */
    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)

    fun onPrebiddingFinished(result: PrebiddingResults)

    fun onShowed()

    fun onImpression(impressionData: ImpressionData)

    fun onClicked()

    fun onDismissed()

    fun onFailedToShow(showError: ShowError)

    fun onEarnedReward()
}
