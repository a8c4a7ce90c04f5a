package com.weldedor.android.xmediator.unityproxy.fullscreen

/**
 * Implemented by Unity; receives every rewarded placement's callbacks. onEarnedReward comes on the
 * SDK's thread, the others on the background executor.
 */
interface UnityRewardedAdsListener : UnityFullScreenListener {
    fun onEarnedReward(placementId: String)
}
