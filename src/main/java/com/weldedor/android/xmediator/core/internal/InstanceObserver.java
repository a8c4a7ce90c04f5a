package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Hears of the ad instances of each AdContext: a partner request, a state change, a candidate
 * added or removed (with why and its ad), and the active contexts. NoOpObserver is the only
 * implementation; CacheListener hears the same cache events under other names.
 */
public interface InstanceObserver {
    void onEvent(AdContext adUnit, PartnerRequest event);

    void onStateChanged(AdContext adUnit, int isReady, Function0<Integer> startTimeMs);

    void onAdEvent(AdContext adUnit, AdEvent.CandidateRule event, CacheRemovalReason response, Loadable result);

    void onAdEvent(AdContext adUnit, AdEvent.CandidateRule event);

    void onContextsChanged(List<? extends AdContext> active);
}
