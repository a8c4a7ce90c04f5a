package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Icon
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger

data class MediationInfoUI(
    val name: String,
    val icon: Icon?,
    val networks: List<NetworkInfoUI>,
    val missingAdapter: Boolean,
    val sdkVersion: String?,
    val adapterVersion: String?,
    val debugger: MediatorDebugger?,
)

/** One mediated network: its name and the adapter class the SDK loads for it. */
data class NetworkInfoUI(
    val name: String,
    val className: String,
)
