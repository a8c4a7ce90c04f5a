/*
 * Builds one AdEventSink per request from the ad type, clock, event store and opportunity data
 * fixed at construction. The only decision is which opportunity tracker to give the sink: a
 * TrackedOpportunity filled from the opportunity data, or a NoOpTracker.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

public final class OpportunityTrackerFactory {
    public final AdType adType;
    public final ElapsedTimeProvider clock;
    public final OpportunityData opportunityData;
    public final EventStore repository;

    public OpportunityTrackerFactory(AdType adType, ElapsedTimeProvider elapsedTimeProvider, EventStore eventStore, OpportunityData opportunityData) {
        this.adType = adType;
        this.clock = elapsedTimeProvider;
        this.repository = eventStore;
        this.opportunityData = opportunityData;
    }

    /**
     * Each call makes a new tracker, so sinks never share tracker state. The sink's ad type comes
     * from this factory's field, while the tracking check reads opportunityData.adType, and the
     * two are not required to match.
     */
    public final AdEventSink create(AdRequest2 adRequest2, AdSession session, WaterfallConfig waterfallConfig) {
        AdType adType = this.adType;
        ElapsedTimeProvider elapsedTimeProvider = this.clock;
        EventStore eventStore = this.repository;
        OpportunityData opportunityData = this.opportunityData;
        AdType opportunityAdType;
        OpportunityTracker noOpTracker;
        // Banner and native opportunities are not tracked.
        if (XMediatorToggles.INSTANCE.isAdOpportunityEventTrackerEnabled$com_weldedor_android_xmediator_core()
                && (opportunityAdType = opportunityData.adType) != AdType.BANNER && opportunityAdType != AdType.NATIVE) {
            String adSpace = opportunityData.adSpace;
            String waterfallId = opportunityData.waterfallId;
            WaterfallPlacement placement = opportunityData.placement;
            noOpTracker = new TrackedOpportunity(adSpace, waterfallId, opportunityAdType, placement);
        } else {
            // Reached for every ad type while the opportunity tracker toggle is off, and for
            // banner or native types while it is on.
            noOpTracker = new NoOpTracker();
        }
        return new AdEventSink(adType, adRequest2, waterfallConfig, elapsedTimeProvider, session, eventStore, noOpTracker);
    }
}
