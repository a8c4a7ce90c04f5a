/*
 * An instance observer that discards every ad unit event, state change and context list, so
 * callers can pass an observer that has no effect.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Observer that ignores every callback. {@link #instance} is a stateless singleton.
 */
public final class NoOpObserver implements InstanceObserver {

    public static final NoOpObserver instance = new NoOpObserver();

    @Override
    public void onEvent(final AdContext adUnit, final PartnerRequest event) {
    }

    @Override
    public void onStateChanged(
            final AdContext adUnit,
            final int isReady,
            final Function0<Integer> startTimeMs
    ) {
    }

    @Override
    public void onAdEvent(final AdContext adUnit, final AdEvent.CandidateRule event, final CacheRemovalReason response, final Loadable result) {
    }

    @Override
    public void onAdEvent(final AdContext adUnit, final AdEvent.CandidateRule event) {
    }

    @Override
    public void onContextsChanged(final List<? extends AdContext> active) {
    }
}
