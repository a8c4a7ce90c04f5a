package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Before the SDK's services exist the report has no mediations and says the SDK is not initialized.
 */
class LoomitIntegrationReportNotInitialized : LoomitIntegrationReportContract {
    override val initializationStatus: Flow<InitializationStatus> = flowOf(InitializationStatus.SdkNotInitialized)

    override fun getMediationsInfo(): Flow<List<MediationInfoUI>> = emptyFlow()

    override fun getMediationInfo(name: String): MediationInfoUI? = null

    override fun onCleared() {}
}
