package com.weldedor.android.xmediator.core.internal

/** What an adapter is loaded for (AdapterLoader). */
interface AdapterLoadRequest
