/*
 * Synchronous void entry points, one for each event kind: ad opportunity, app event and purchase.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent;
import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

public interface EventTracker2 {
    void trackAdOpportunity(AdOpportunityEvent event);

    void trackAppEvent(AppEvent event);

    void trackPurchase(PurchaseEvent purchase);
}
