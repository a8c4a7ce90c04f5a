/*
 * Process-wide singleton that stores bidder responses by string key and hands every operation to
 * its own in-memory MemoryResultCache.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

public final class BidderResponseCache implements BidResponseStore<BidderAdapterResponse> {
    public static final BidderResponseCache instance = new BidderResponseCache();
    public final MemoryResultCache<BidderAdapterResponse> cache = new MemoryResultCache<>();

    @Override
    public final void store(Object value, String key) {
        // The raw interface accepts any Object, so a value that is not a BidderAdapterResponse
        // throws ClassCastException here and is never stored.
        BidderAdapterResponse response = (BidderAdapterResponse) value;
        this.cache.store(response, key);
    }

    @Override
    public final BidderAdapterResponse load(String key) {
        return this.cache.load(key);
    }

    @Override
    public final boolean remove(String key) {
        return this.cache.remove(key);
    }
}
