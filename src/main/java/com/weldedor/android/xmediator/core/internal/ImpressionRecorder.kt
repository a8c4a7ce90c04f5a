package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider

/** Records a session's impressions (ProviderBundle). */
class ImpressionRecorder(
    appId: String,
    adContext: SdkContext,
    sessionTracker: BidLoader,
    dataStoreFactory: AdDataStoreFactory,
    timeProvider: TimeProvider,
    application: Application,
    sessionId: String,
    activityProvider: ActivityProvider,
)
