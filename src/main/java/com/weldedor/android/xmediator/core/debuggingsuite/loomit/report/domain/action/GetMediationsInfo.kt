/*
 * Reads every mediation from mediationService and replaces the network list of each X3M one with
 * the partners networkRepository holds. The result keeps the service's order, and every other
 * field is left as the service gave it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.Mediation
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.MediationService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger

/**
 * Holds no state, so each execute call reads both sources afresh.
 */
class GetMediationsInfo(
    private val mediationService: MediationService,
    private val networkRepository: NetworkRepository,
) {
    /** The X3M mediation gets the saved partners as its networks; the others keep their own. */
    fun execute(): List<Mediation> = mediationService.getMediations().map { mediation ->
        if (mediation.debugger == MediatorDebugger.X3M) mediation.copy(networks = networkRepository.getPartners()) else mediation
    }
}
