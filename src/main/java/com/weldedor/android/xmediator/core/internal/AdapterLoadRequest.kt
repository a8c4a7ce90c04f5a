package com.weldedor.android.xmediator.core.internal

/** What an adapter is loaded for (AdapterLoader); no member of it is read in the first commit. */
interface AdapterLoadRequest
