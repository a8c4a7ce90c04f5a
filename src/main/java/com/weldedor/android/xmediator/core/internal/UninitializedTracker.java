/*
 * Event tracker in effect before initialization. Each of its three tracking calls ignores its
 * event and only logs a warning in the general category, naming the kind of tracking that was
 * called too early. The messages are passed as method references, so the logger decides whether to
 * build the text.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

public final class UninitializedTracker implements EventTracker2 {

    public static final String adOpportunityBeforeInitMessage() {
        return "AdOpportunity tracking was called before init";
    }

    public static final String appEventBeforeInitMessage() {
        return "AppEvent tracking was called before init";
    }

    public static final String purchaseBeforeInitMessage() {
        return "Purchase tracking was called before init";
    }

    @Override
    public final void trackAdOpportunity(AdOpportunityEvent event) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        // The event itself is neither stored nor forwarded; the same holds for app events and
        // purchases.
        xMediatorLogger.warning_brL6HTI(LogCategories.general, UninitializedTracker::adOpportunityBeforeInitMessage);
    }

    @Override
    public final void trackAppEvent(AppEvent event) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        xMediatorLogger.warning_brL6HTI(LogCategories.general, UninitializedTracker::appEventBeforeInitMessage);
    }

    @Override
    public final void trackPurchase(PurchaseEvent event) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        xMediatorLogger.warning_brL6HTI(LogCategories.general, UninitializedTracker::purchaseBeforeInitMessage);
    }
}
