/*
 * createAdapter returns a plain Object; in the implementations shown it is either the network's
 * own adapter or an Either.Error value.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

/**
 * Factory used to create a new ServerBiddingAdapter based on
 * the type of ServerBidderNetwork
 */
public interface ServerBidderAdapterFactory {

    Object createAdapter(ServerBidderNetwork serverBidderNetwork);
}
