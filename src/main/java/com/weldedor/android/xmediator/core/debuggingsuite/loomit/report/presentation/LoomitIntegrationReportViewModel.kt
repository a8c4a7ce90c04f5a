/*
 * Turns the initialization status into the report's list. Each time the status emits Succeeded,
 * the mediations are read again and mapped field by field to MediationInfoUI. The list is kept so
 * that one mediation can be looked up by name. Nothing runs until a collector subscribes to
 * getMediationsInfo, and last only changes while one does.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetMediationsInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Icon
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The mediations are read each time initialization succeeds, since the initializer saves the
 * partners they list.
 */
class LoomitIntegrationReportViewModel(
    private val getMediationsInfo: GetMediationsInfo,
    getInitializationStatus: GetInitializationStatus,
) : LoomitIntegrationReportContract {
    /**
     * Written on the collecting coroutine and read by getMediationInfo on the caller's thread, so
     * it is volatile. It stays empty until the first Succeeded has been mapped.
     */
    @Volatile private var last: List<MediationInfoUI> = emptyList()

    override val initializationStatus: Flow<InitializationStatus> = getInitializationStatus.execute()

    /**
     * A cold chain: every collector reruns it. Pending, Failed, SdkFailed and SdkNotInitialized
     * emit nothing, so the list keeps its last value through them.
     */
    override fun getMediationsInfo(): Flow<List<MediationInfoUI>> =
        initializationStatus
            .filter { it == InitializationStatus.Succeeded }
            .map {
                // Icon.of ignores letter case, so a mediation named "max" gets Icon.MAX, and a
                // name without a logo gets a null icon.
                getMediationsInfo.execute().map { mediation ->
                    MediationInfoUI(
                        name = mediation.name,
                        icon = Icon.of(mediation.name),
                        networks = mediation.networks.map { NetworkInfoUI(it.name, it.className) },
                        missingAdapter = mediation.missingAdapter,
                        sdkVersion = mediation.sdkVersion,
                        adapterVersion = mediation.adapterVersion,
                        debugger = mediation.debugger,
                    )
                }
            }
            .onEach { last = it }

    /**
     * Names are compared with case, and the first match wins when two mediations share a name.
     */
    override fun getMediationInfo(name: String): MediationInfoUI? = last.firstOrNull { it.name == name }

    /**
     * Holds no scope or job, so there is nothing to cancel.
     */
    override fun onCleared() {}
}
