package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.MediatorDebugger
import com.weldedor.android.xmediator.core.internal.InitPartner

/**
 * One mediation integrated in the app, with the networks it mediates.
 */
data class Mediation(
    val name: String,
    val sdkVersion: String?,
    val adapterVersion: String?,
    val missingAdapter: Boolean,
    val debugger: MediatorDebugger?,
    val networks: List<InitPartner> = emptyList(),
)
