package com.drabenex.android.xmediator.unityproxy.initialize

import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto

/**
 * Implemented by Unity; called on the background executor when init completes.
 */
interface UnityInitCallback {
    fun onInitCompleted(initResult: InitResultDto)
}
