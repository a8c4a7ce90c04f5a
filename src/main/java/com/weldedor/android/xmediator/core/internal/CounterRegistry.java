package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread-safe, in-memory registry of named [AtomicInteger] counters.
 */
public final class CounterRegistry {
    /**
     * Backing map: label → live [AtomicInteger] counter.
     */
    public final ConcurrentHashMap<String, AtomicInteger> counters = new ConcurrentHashMap<>();
}
