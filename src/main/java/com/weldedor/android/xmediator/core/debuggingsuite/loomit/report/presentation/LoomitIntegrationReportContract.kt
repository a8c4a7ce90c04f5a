package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import kotlinx.coroutines.flow.Flow

interface LoomitIntegrationReportContract {
    val initializationStatus: Flow<InitializationStatus>

    fun getMediationsInfo(): Flow<List<MediationInfoUI>>

    /** The mediation of that name in the last list emitted, or null. */
    fun getMediationInfo(name: String): MediationInfoUI?

    fun onCleared()
}
