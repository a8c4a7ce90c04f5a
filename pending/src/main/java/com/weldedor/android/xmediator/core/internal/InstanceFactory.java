/*
 * Contract for creating an AdInstance from an instance key, adapter info and an event sink.
 */
package com.weldedor.android.xmediator.core.internal;

public interface InstanceFactory {
    AdInstance create(
            String instanceKey,
            AdapterInfo adapter,
            AdEventSink sink
    );
}
