package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider

/** Resolves a session's server bidders (ProviderBundle). */
class ResolutionUseCase(
    adContext: SdkContext,
    timeProvider: TimeProvider,
    application: Application,
    sessionId: String,
    adapterFactory: ServerBidderAdapterFactory,
    activityProvider: ActivityProvider,
)
