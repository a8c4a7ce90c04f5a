/*
 * Contract for requesting a bid from a client bidder network for a slot under a given consent
 * configuration, with the outcome handed to the continuation argument.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;

public interface BidLoader {
   Object requestBid(ClientBidderNetwork adapter, BidSlot slot, ConsentConfiguration consentConfig, BidContinuation completion);
}
