/*
 * Registers mediation settings and looks up trackers by ad context, or an adapter snapshot.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AdapterRegistry {
    AdTracker get(AdContext adContext);

    RepoSnapshot getSnapshot();

    void register(MediationSettings settings);
}
