/*
 * Contract for a cache of AdTypeConfig entries keyed by AdUnitKey, with a full clear.
 */
package com.weldedor.android.xmediator.core.internal;

public interface TypedCache {

    AdTypeConfig getEntry(AdUnitKey key);
    void putEntry(AdUnitKey key, AdTypeConfig entry);
    void clear();
}
