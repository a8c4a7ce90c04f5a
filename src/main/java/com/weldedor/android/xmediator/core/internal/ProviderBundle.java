/*
 * Builds and holds two per-session helpers, an impression recorder and a resolution use case, from
 * one set of dependencies. Both receive the same ad context, time provider, application, session
 * id and activity holder. Only the impression recorder gets the app id, session tracker and data
 * store factory, and only the resolution use case gets the adapter factory.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.weldedor.android.xmediator.core.domain.context.ActivityProvider;

public final class ProviderBundle {
    public final String appId;

    public final ImpressionRecorder impressionRecorder;
    public final ResolutionUseCase resolutionUseCase;

    public final String sessionId;

    public final BidLoader sessionTracker;

    public ProviderBundle(String appId, BidLoader sessionTracker, ServerBidderAdapterFactory adapterFactory, SdkContext adContext, AdDataStoreFactory dataStoreFactory, TimeProvider timeProvider, Application application, String sessionId, ActivityProvider activityHolder) {
        this.appId = appId;
        this.sessionTracker = sessionTracker;
        this.sessionId = sessionId;
        this.impressionRecorder = new ImpressionRecorder(appId, adContext, sessionTracker, dataStoreFactory, timeProvider, application, sessionId, activityHolder);
        this.resolutionUseCase = new ResolutionUseCase(adContext, timeProvider, application, sessionId, adapterFactory, activityHolder);
    }
}
