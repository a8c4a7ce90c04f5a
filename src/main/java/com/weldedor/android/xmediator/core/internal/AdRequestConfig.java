/*
 * An immutable holder for everything that describes one ad request: placement, ad type and space,
 * session, timing, user and custom properties, lifecycle and network state, bidding, waterfall
 * data and fallbacks. The constructor only assigns its arguments to public final fields, with no
 * validation. Nulls are therefore stored as given. The extras map and fallbacks list are kept by
 * reference, so later changes the caller makes to them are visible through this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.List;
import java.util.Map;

public final class AdRequestConfig {
    public final String placement;
    /**
     * Test mode and rewarded are adjacent booleans in the constructor, so swapping them compiles
     * silently.
     */
    public final boolean isTestMode;
    public final boolean isRewarded;
    public final AdType adType;
    public final String adSpace;
    public final String sessionId;
    public final CacheEntryRequest sourceSettings;
    public final CustomProperties customProperties;
    public final TimingSnapshot timingSnapshot;
    /**
     * Shared with the caller, not copied.
     */
    public final Map<String, Object> extras;
    public final Timing timing;
    public final AdDetails adDetails;
    public final UserProperties userProperties;
    public final LifecycleState lifecycleState;
    public final PlacementSettings placementSettings;
    public final NetworkState networkState;
    public final Adapter segmentInfo;
    public final BidInfo bidInfo;
    public final AdapterInfo waterfallInfo;
    /**
     * Shared with the caller, not copied; an empty list is stored as is.
     */
    public final List<FallbackEntry> fallbacks;
    public final AdSettings adSettings;
    public final SessionState sessionState;

    /**
     * Arguments map one to one onto the fields in declaration order. Several parameters share a
     * type, such as the two booleans and the placement, adSpace and sessionId Strings. Keep call
     * sites aligned when adding or reordering parameters, because a misplaced argument of the same
     * type still compiles.
     */
    public AdRequestConfig(
            String placement,
            boolean isTestMode,
            boolean isRewarded,
            AdType adType,
            String adSpace,
            String sessionId,
            CacheEntryRequest sourceSettings,
            CustomProperties customProperties,
            TimingSnapshot timingSnapshot,
            Map<String, Object> extras,
            Timing timing,
            AdDetails adDetails,
            UserProperties userProperties,
            LifecycleState lifecycleState,
            PlacementSettings placementSettings,
            NetworkState networkState,
            Adapter segmentInfo,
            BidInfo bidInfo,
            AdapterInfo waterfallInfo,
            List<FallbackEntry> fallbacks,
            AdSettings adSettings,
            SessionState sessionState
    ) {
        this.placement = placement;
        this.isTestMode = isTestMode;
        this.isRewarded = isRewarded;
        this.adType = adType;
        this.adSpace = adSpace;
        this.sessionId = sessionId;
        this.sourceSettings = sourceSettings;
        this.customProperties = customProperties;
        this.timingSnapshot = timingSnapshot;
        this.extras = extras;
        this.timing = timing;
        this.adDetails = adDetails;
        this.userProperties = userProperties;
        this.lifecycleState = lifecycleState;
        this.placementSettings = placementSettings;
        this.networkState = networkState;
        this.segmentInfo = segmentInfo;
        this.bidInfo = bidInfo;
        this.waterfallInfo = waterfallInfo;
        this.fallbacks = fallbacks;
        this.adSettings = adSettings;
        this.sessionState = sessionState;
    }
}
