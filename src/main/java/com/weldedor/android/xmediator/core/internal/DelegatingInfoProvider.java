/*
 * Forwards every property-source call to its own BaseInfoProvider, created once per instance, so
 * initialize, collectProperties and close all act on that single object.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.Map;

public final class DelegatingInfoProvider implements MemoryStatsSource {
    public final MemoryStatsSource provider = new BaseInfoProvider();

    @Override
    public final Map<String, Object> collectProperties(MemoryTrimLevel level) {
        return this.provider.collectProperties(level);
    }

    @Override
    public final void initialize(Application application) {
        this.provider.initialize(application);
    }

    @Override
    public final void close() {
        this.provider.close();
    }
}
