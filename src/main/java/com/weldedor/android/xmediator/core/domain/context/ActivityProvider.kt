package com.weldedor.android.xmediator.core.domain.context

/** Gives the current activity (ProviderBundle); no member of it is called in the first commit. */
interface ActivityProvider
