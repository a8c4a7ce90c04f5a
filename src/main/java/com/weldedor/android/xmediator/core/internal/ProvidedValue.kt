package com.weldedor.android.xmediator.core.internal

/** What a ValueProvider gives; no member of it is read in the first commit. */
interface ProvidedValue
