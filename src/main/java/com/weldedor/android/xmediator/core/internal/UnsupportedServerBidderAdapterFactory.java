/*
 * Server bidder adapter factory that never builds an adapter: for every network, whatever its
 * kind, it returns an Either.Error carrying AdapterLoadError.UnsupportedType.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

public final class UnsupportedServerBidderAdapterFactory implements ServerBidderAdapterFactory {
    @Override
    public final Object createAdapter(ServerBidderNetwork serverBidderNetwork) {
        return new Either.Error(AdapterLoadError.UnsupportedType.INSTANCE);
    }
}
