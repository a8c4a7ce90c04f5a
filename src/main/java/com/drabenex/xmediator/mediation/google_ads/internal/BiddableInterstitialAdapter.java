/*
 * Interstitial adapter whose load step starts no request and only reports whether the
 * InterstitialBidderAdapter is already ready. The cached bid response under the unit id acts as a
 * one-time ticket. If the entry is missing, the load fails as ALREADY_USED. Every other path
 * removes the entry, so a second load for the same unit fails. Show, destroy and listener calls go
 * straight to the bidder adapter.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

public final class BiddableInterstitialAdapter extends InterstitialAdapter {
    public final String unitId;

    public final InterstitialBidderAdapter adapter;

    public final String partnerName;

    /**
     * Typed as the interface, though the constructor accepts only BidderResponseCache. When the
     * cache is null, the single-use check is skipped and readiness alone decides the result.
     */
    public final BidResponseStore<BidderAdapterResponse> cache;

    public BiddableInterstitialAdapter(String unitId, InterstitialBidderAdapter adapter, String partnerName, BidderResponseCache cache) {
        this.unitId = unitId;
        this.adapter = adapter;
        this.partnerName = partnerName;
        this.cache = cache;
    }

    public static final String notReadyMessage() {
        return "Interstitial biddable ad view is not ready.";
    }

    @Override
    public final void onLoad() {
        // No cached bid response left for this unit: it was already consumed
        if (cache != null && cache.load(unitId) == null) {
            LoadableListener loadListener = getLoadListener();
            if (loadListener != null) {
                loadListener.onFailedToLoad(new AdapterLoadError.RequestFailed(null, "ALREADY_USED", null));
            }
        } else {
            // With a cache entry present or no cache at all, readiness decides the outcome. A
            // ready machine reports loaded with partnerName; otherwise the load fails with
            // Unexpected.
            if (this.adapter.isReady()) {
                LoadableListener loadListener = this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onLoaded(new AdapterLoadInfo(null, partnerName, null));
                }
            } else {
                XMediatorLogger.INSTANCE.error_brL6HTI(AdMobLogTags.category, BiddableInterstitialAdapter::notReadyMessage);
                LoadableListener loadListener = this.getLoadListener();
                if (loadListener != null) {
                    loadListener.onFailedToLoad(AdapterLoadError.Unexpected.INSTANCE);
                }
            }
            // The entry is removed after the listener has been told, whether the load succeeded or
            // failed, so any retry on the same unit takes the ALREADY_USED branch.
            if (cache != null) {
                cache.remove(unitId);
            }
        }
    }

    @Override
    public final void onDestroy() {
        this.adapter.destroy();
    }

    @Override
    public final void onShowed(Activity activity) {
        // Show is forwarded without its own readiness check.
        this.adapter.show(activity);
    }

    @Override
    public final void setShowListener(AdapterShowListener adapterShowListener) {
        this.adapter.setShowListener(adapterShowListener);
    }

    @Override
    public final boolean isReady() {
        return this.adapter.isReady();
    }

    @Override
    public final AdapterShowListener getShowListener() {
        return this.adapter.getShowListener();
    }
}
