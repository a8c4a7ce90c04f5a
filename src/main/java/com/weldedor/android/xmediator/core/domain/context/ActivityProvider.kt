package com.weldedor.android.xmediator.core.domain.context

/** The current activity's provider, as ProviderBundle, ImpressionRecorder and ResolutionUseCase take it; it declares no members. */
interface ActivityProvider
