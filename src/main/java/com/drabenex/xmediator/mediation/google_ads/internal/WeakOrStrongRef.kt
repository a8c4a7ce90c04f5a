/*
 * How an SDK callback holds its adapter: strongly, which keeps the adapter alive as long as the SDK
 * keeps the callback, or weakly, which lets it be collected. One of the two is set.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import java.lang.ref.WeakReference

internal data class WeakOrStrongRef<T>(
    val weakRef: WeakReference<T>? = null,
    val strongRef: T? = null,
)
