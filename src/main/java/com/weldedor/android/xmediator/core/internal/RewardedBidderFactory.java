/*
 * The bid loader for rewarded ads, as InterstitialBidderFactory is for interstitials: it asks the
 * client bidder network for its rewarded bidder adapter, the continuation passed straight through.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

public final class RewardedBidderFactory implements BidLoader {

    @Override
    public Object requestBid(ClientBidderNetwork provider, BidSlot slot, ConsentConfiguration consent, BidContinuation continuation) {
        return provider.createRewardedBidderAdapter(new BidderConfiguration(slot, consent), continuation);
    }
}
