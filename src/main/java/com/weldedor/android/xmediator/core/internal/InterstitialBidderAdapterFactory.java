/*
 * Server bidder adapter factory for interstitials: it asks the network for its own interstitial
 * adapter and returns the result unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

public final class InterstitialBidderAdapterFactory implements ServerBidderAdapterFactory {
    @Override
    public final Object createAdapter(ServerBidderNetwork serverBidderNetwork) {
        return serverBidderNetwork.createInterstitialServerBidderAdapter();
    }
}
