/*
 * Bundles what a placement's ad requests are built from: clock, ad space, context, banner size,
 * listener and adapter provider.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

/** What a placement's ad requests are made from (AdRequestFactories.create). */
internal data class AdRequestFactory(
    val clock: ElapsedTimeProvider,
    val adSpace: String,
    val adContext: AdContext,
    val size: Banner.Size,
    val listener: AdEventListener,
    val adapterProvider: AdapterProvider2,
)

internal object AdRequestFactories {
    /**
     * Static from Java, create only passes its arguments to the constructor in the same order.
     */
    @JvmStatic
    fun create(
        clock: ElapsedTimeProvider,
        adSpace: String,
        adContext: AdContext,
        size: Banner.Size,
        listener: AdEventListener,
        adapterProvider: AdapterProvider2,
    ): AdRequestFactory = AdRequestFactory(clock, adSpace, adContext, size, listener, adapterProvider)
}
