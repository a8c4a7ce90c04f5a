package com.weldedor.android.xmediator.core.internal

/** An entry of ProviderRegistry; no member of it is read in the first commit. */
interface ProviderEntry
