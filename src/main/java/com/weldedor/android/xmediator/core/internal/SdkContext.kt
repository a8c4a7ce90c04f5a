package com.weldedor.android.xmediator.core.internal

/** The context an SDK session runs in (ProviderBundle); no member of it is read in the first commit. */
interface SdkContext
