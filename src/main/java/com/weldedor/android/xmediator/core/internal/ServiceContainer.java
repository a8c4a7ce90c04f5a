/*
 * Bundles a UUID generator, a time provider and an internal logger, each created fresh for every
 * container; the no-argument constructor delegates to the other.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ServiceContainer {

    public final UuidGenerator store;
    public final ElapsedTimeProvider clock;
    public final InternalLogger logger;

    public ServiceContainer() {
        this(0);
    }

    public ServiceContainer(int unused) {
        DefaultUuidGenerator uuidGenerator = new DefaultUuidGenerator();
        TimeProvider timeProvider = new TimeProvider();
        InternalLogger logger = new InternalLogger();
        this.store = uuidGenerator;
        this.clock = timeProvider;
        this.logger = logger;
    }
}
