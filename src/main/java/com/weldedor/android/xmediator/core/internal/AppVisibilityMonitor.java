/*
 * Turns app process lifecycle callbacks into a flow of AppVisibility values. Consecutive equal
 * values are dropped, so collectors see only changes.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabenex.xmediator.core.domain.banner.AppVisibilityProducer;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class AppVisibilityMonitor {

    public final Flow<AppVisibility> visibilityFlow;

    public AppVisibilityMonitor() {
        // ProcessLifecycleOwner follows the whole app process rather than a single activity.
        LifecycleOwner owner = ProcessLifecycleOwner.get();

        // callbackFlow is cold, so the producer runs once per collector rather than here at
        // construction.
        this.visibilityFlow = FlowKt.distinctUntilChanged(FlowKt.callbackFlow(new AppVisibilityProducer(owner, this,
                null)));
    }
}
