package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository

/**
 * The SDK's own mediation, the only one this build integrates; its networks come from the
 * partners the initializer saved.
 */
class X3MMediationService(private val debuggingSuiteRepository: DebuggingSuiteRepository) : MediationService {
    override fun getMediations(): List<Mediation> = listOf(
        Mediation(
            name = "X3M",
            sdkVersion = debuggingSuiteRepository.getSdkVersion(),
            adapterVersion = null,
            missingAdapter = false,
            debugger = MediatorDebugger.X3M,
        )
    )
}
