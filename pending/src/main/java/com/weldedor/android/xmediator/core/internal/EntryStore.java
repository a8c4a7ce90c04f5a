package com.weldedor.android.xmediator.core.internal;

public interface EntryStore {
    void clear();

    /**
     * Takes the ad unit key with a time in millis.
     */
    void put(AdUnitKey adUnitKey, Long nowMillis);
}
