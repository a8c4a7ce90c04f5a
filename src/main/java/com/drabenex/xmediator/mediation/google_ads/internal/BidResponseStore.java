/*
 * Key-value contract for cached bid results. Note that store takes the value first and the key
 * second.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

public interface BidResponseStore<T> {
    void store(Object value, String key);

    T load(String key);

    boolean remove(String key);
}
