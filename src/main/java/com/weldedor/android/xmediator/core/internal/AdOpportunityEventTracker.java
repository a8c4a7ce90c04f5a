/*
 * A fallback ad opportunity sink that never records events. When the tracker toggle is on, it logs
 * a warning that the event went untracked; otherwise it does nothing. Either way it returns Unit
 * at once, without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AdOpportunityEventTracker implements AdOpportunityEventSink {
    @Override
    public final Object track(AdOpportunityEvent event, Continuation<? super Unit> continuation) {
        if (!XMediatorToggles.INSTANCE.isAdOpportunityEventTrackerEnabled$com_weldedor_android_xmediator_core()) {
            return Unit.INSTANCE;
        }

        // The message goes in as a lambda, so untrackedEventMessage builds its string only if the
        // logger invokes it.
        XMediatorLogger.INSTANCE.warning_brL6HTI(OpportunityLogCategory.TAG, () -> untrackedEventMessage(event));

        return Unit.INSTANCE;
    }

    /**
     * The event is rendered through its toString.
     */
    public static String untrackedEventMessage(AdOpportunityEvent event) {
        return "Service not initialized, event not tracked: " + event;
    }
}
