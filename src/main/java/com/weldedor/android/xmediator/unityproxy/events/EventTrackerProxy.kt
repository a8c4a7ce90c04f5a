/*
 * Forwards analytics events from Unity-side DTOs to XMediatorAds.eventTracker. Each method
 * converts its DTO to the core event type and submits the track call to mainThreadExecutor, so the
 * caller returns without waiting for tracking. Ad-opportunity DTOs are converted on the caller's
 * thread so that one that cannot be converted is logged and dropped before anything is queued. App
 * and purchase DTOs are converted inside the queued block.
 */
package com.weldedor.android.xmediator.unityproxy.events

import com.drabenex.android.xmediator.unityproxy.dto.AdOpportunityEventDto
import com.drabenex.android.xmediator.unityproxy.dto.AppEventDto
import com.drabenex.android.xmediator.unityproxy.dto.PurchaseEventDto
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.unityproxy.utils.unityProxy
import java.util.concurrent.Executor

public object EventTrackerProxy {

    /**
     * All three track methods submit their work to this one executor.
     */
    private var mainThreadExecutor: Executor = MainThreadExecutor

    private fun runOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    /**
     * Tracks a user adOpportunity.
     */
    @JvmStatic
    public fun trackAdOpportunity(adOpportunityEventDto: AdOpportunityEventDto) {

        val adOpportunityEvent = adOpportunityEventDto.toAdOpportunityEvent()

        // A null conversion means the DTO's ad type could not be mapped. The warning names that ad
        // type, and nothing is submitted to the tracker.
        if (adOpportunityEvent == null) {
            XMediatorLogger.warning(Category.unityProxy) { "Attempted to track adOpportunity for unknown ad type: ${adOpportunityEventDto.adType}" }
            return
        }

        runOnMainThread { XMediatorAds.eventTracker.track(adOpportunityEvent) }
    }

    /**
     * Tracks a user custom event.
     */
    @JvmStatic
    public fun trackAppEvent(appEventDto: AppEventDto) {
        // toAppEvent runs inside the queued block, so any exception it throws is raised on the
        // executor's thread, not in the caller.
        runOnMainThread { XMediatorAds.eventTracker.track(appEventDto.toAppEvent()) }
    }

    /**
     * Tracks a user purchase.
     */
    @JvmStatic
    public fun trackPurchase(purchaseEventDto: PurchaseEventDto) {
        runOnMainThread { XMediatorAds.eventTracker.track(purchaseEventDto.toPurchaseEvent()) }
    }
}
