package com.weldedor.android.xmediator.core.internal

/** A network adapter as AdRequestConfig and AdapterProvider name it. */
interface Adapter
