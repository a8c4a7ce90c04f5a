package com.drabenex.android.xmediator.unityproxy.initialize

import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDto

/**
 * Implemented by Unity; called on the background executor when the mediation networks have started.
 */
interface UnityMediationCallback {
    fun onMediationInitCompleted(mediationResult: MediationResultDto)
}
