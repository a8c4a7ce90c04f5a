package com.weldedor.android.xmediator.core.internal;

public interface EntryStore {
    void clear();

    /**
     * Takes the ad unit key with the TTL (seconds) its response allows, null when none was given.
     */
    void put(AdUnitKey adUnitKey, Long ttlSeconds);
}
