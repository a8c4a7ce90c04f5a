package com.weldedor.android.xmediator.core.internal

/** What a ValueProvider gives. */
interface ProvidedValue
