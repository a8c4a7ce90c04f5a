/*
 * A second process-wide singleton store of bidder responses. It delegates to its own
 * MemoryResultCache, so its keys are independent of the entries in BidderResponseCache.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

public final class MainDispatcherHolder implements BidResponseStore {
    public static final MainDispatcherHolder instance = new MainDispatcherHolder();
    public final MemoryResultCache<BidderAdapterResponse> cache = new MemoryResultCache<>();

    @Override
    public final void store(Object value, String key) {
        // The cast happens before delegation, so a value that is not a BidderAdapterResponse
        // throws ClassCastException and nothing is stored.
        BidderAdapterResponse response = (BidderAdapterResponse) value;
        this.cache.store(response, key);
    }

    @Override
    public final Object load(String key) {
        return this.cache.load(key);
    }

    @Override
    public final boolean remove(String key) {
        return this.cache.remove(key);
    }
}
