/*
 * Acts as the bid loader for interstitials. It wraps the slot and the consent into a
 * BidderConfiguration and asks the client bidder network for its interstitial bidder adapter. The
 * continuation is passed straight through, so the returned Object is whatever that call returns.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

public final class InterstitialBidderFactory implements BidLoader {
    
    public InterstitialBidderFactory() {
    }
    
    @Override
    public Object requestBid(ClientBidderNetwork provider, BidSlot slot, ConsentConfiguration consent, BidContinuation continuation) {
        return provider.createInterstitialBidderAdapter(new BidderConfiguration(slot, consent), continuation);
    }

}
