package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The tracker behind the public EventTracker. Until initialize succeeds every call goes to
 * UninitializedTracker, which only warns. After, ad opportunities go to their sink, app events and
 * purchases to the analytics plugins (AnalyticsRouter), and purchases also to the purchases store.
 * The sinks are asked for on use and run off the caller's thread; a failure there is logged.
 */
internal class SdkEventTracker(
    private val isInitialized: () -> Boolean,
    private val opportunities: () -> AdOpportunityEventSink,
    private val purchases: () -> PurchaseEventHandler,
) : EventTracker2 {
    private val uninitialized = UninitializedTracker()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + LoggingExceptionHandler(CoroutineExceptionHandler))

    override fun trackAdOpportunity(event: AdOpportunityEvent) {
        if (!isInitialized()) return uninitialized.trackAdOpportunity(event)
        scope.launch { opportunities().track(event) }
    }

    override fun trackAppEvent(event: AppEvent) {
        if (!isInitialized()) return uninitialized.trackAppEvent(event)
        AnalyticsRouter.routeAppEvent(event)
    }

    override fun trackPurchase(purchase: PurchaseEvent) {
        if (!isInitialized()) return uninitialized.trackPurchase(purchase)
        AnalyticsRouter.routePurchaseEvent(purchase)
        scope.launch { purchases().handle(purchase) }
    }
}
