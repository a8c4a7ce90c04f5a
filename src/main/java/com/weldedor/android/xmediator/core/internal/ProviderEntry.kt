package com.weldedor.android.xmediator.core.internal

/** An entry of ProviderRegistry. */
interface ProviderEntry
