package com.weldedor.android.xmediator.core.internal

/** The context an SDK session runs in (ProviderBundle). */
interface SdkContext
