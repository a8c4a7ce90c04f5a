/*
 * handle ignores the capping configuration and only logs a debug message saying the capping
 * service is disabled.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class CappingInitializer : CappingInitializerContract {
    override suspend fun handle(config: CappingConfig) {
        XMediatorLogger.debug { "Won't initialize capping service. Toggle is disabled." }
    }
}
