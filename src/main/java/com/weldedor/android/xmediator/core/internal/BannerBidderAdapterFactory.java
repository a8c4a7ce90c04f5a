/*
 * Client bid loader for banners. It keeps the requested banner size and, for each bid request,
 * asks the network for a banner bidder adapter configured with the slot, the consent settings and
 * that size converted to a BannerSize.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.banner.BannerSize;
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration;

public final class BannerBidderAdapterFactory implements BidLoader {
    public final Banner.Size size;

    /**
     * A null size throws NullPointerException here, so requestBid never sees a missing size.
     */
    public BannerBidderAdapterFactory(Banner.Size size) {
        size.getClass();
        this.size = size;
    }

    @Override
    public final Object requestBid(
            ClientBidderNetwork clientBidderNetwork,
            BidSlot bidSlot,
            ConsentConfiguration consentConfiguration,
            BidContinuation bidContinuation) {
        // Whatever the network returns is passed back unchanged; the continuation goes to the
        // network along with the configuration.
        return clientBidderNetwork.createBannerBidderAdapter(
                new BannerBidderConfiguration(
                        bidSlot, consentConfiguration,
                        BannerSize.Companion.from(size)
                ), bidContinuation
        );
    }
}
