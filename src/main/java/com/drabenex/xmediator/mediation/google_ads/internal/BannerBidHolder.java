/*
 * Immutable pairing of a banner AdView with a BidderAdapterResponse, so the two travel together as
 * one value. Both fields are set once in the constructor.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;
import com.google.android.gms.ads.AdView;

public final class BannerBidHolder {
    public final AdView adView;

    public final BidderAdapterResponse bidderResponse;

    public BannerBidHolder(AdView adView, BidderAdapterResponse bidderResponse) {
        this.adView = adView;
        this.bidderResponse = bidderResponse;
    }
}
