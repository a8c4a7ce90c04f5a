/*
 * Passes through the repository's initialization status flow, which ABTestViewModel waits on until
 * it leaves Pending.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow

class GetInitializationStatus(private val repository: DebuggingSuiteRepository) {
    fun execute(): Flow<InitializationStatus> = repository.getInitializationStatus()
}
