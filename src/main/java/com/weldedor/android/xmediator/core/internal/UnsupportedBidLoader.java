/*
 * Bid loader that refuses every request: whatever the network, slot or consent, it reports the bid
 * type as unsupported.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;

public final class UnsupportedBidLoader implements BidLoader {

    @Override
    public final Object requestBid(ClientBidderNetwork clientBidderNetwork, BidSlot bidSlot, ConsentConfiguration consent, BidContinuation context) {
        // Returns the error synchronously as an Either value, without using the continuation or
        // making any request.
        return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
    }
}
