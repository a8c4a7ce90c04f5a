/*
 * Callable wrapper that, when invoked, passes its fixed ad type to the event store's close
 * handler.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class AdTypeTrackingLambda(private val adEventHub: EventStore, private val adType: AdType) {
    suspend operator fun invoke(): kotlin.Unit {
        adEventHub.closeHandler.handle(adType)
    }
}
