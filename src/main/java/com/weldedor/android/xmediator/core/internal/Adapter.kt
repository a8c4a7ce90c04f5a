package com.weldedor.android.xmediator.core.internal

/** A network adapter as AdRequestConfig and AdapterProvider name it; no member of it is called in the first commit. */
interface Adapter
