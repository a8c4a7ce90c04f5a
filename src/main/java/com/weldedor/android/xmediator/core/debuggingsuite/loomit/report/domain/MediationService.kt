package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

/**
 * Lists the mediations integrated in the app.
 */
interface MediationService {
    fun getMediations(): List<Mediation>
}
