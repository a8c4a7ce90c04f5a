/*
 * Builds a server bidder adapter by asking the network for its video variant, and returns the
 * network's result as an untyped Object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

/**
 * Factory for creating video server bidder adapters.
 */
public final class VideoBidderAdapterFactory implements ServerBidderAdapterFactory {
    @Override
    public Object createAdapter(ServerBidderNetwork network) {
        return network.createVideoServerBidderAdapter();
    }
}
