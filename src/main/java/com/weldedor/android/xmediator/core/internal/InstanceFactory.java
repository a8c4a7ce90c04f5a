/*
 * Contract for creating an AdInstance from an instance key, adapter info and an event sink.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

public interface InstanceFactory {
    Loadable create(
            String instanceKey,
            AdapterInfo adapter,
            AdEventSink sink
    );
}
