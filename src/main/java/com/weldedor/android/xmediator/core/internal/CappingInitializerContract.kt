package com.weldedor.android.xmediator.core.internal

/** Takes the capping configuration that arrives with the remote config. */
interface CappingInitializerContract {
    suspend fun handle(config: CappingConfig)
}
