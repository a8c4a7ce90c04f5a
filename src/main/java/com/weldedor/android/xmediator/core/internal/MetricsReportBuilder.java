/*
 * Builds the metrics payload of ad counts per ad context. When the session-scope toggle is on and
 * the AdapterRegistry returns a snapshot, the counts come from that snapshot, keyed by each
 * context's string form, and the snapshot timestamp becomes the version. Otherwise the builder
 * counts cached ads per fixed context from SessionState, omits contexts with none, and leaves the
 * version null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MetricsReportBuilder {
    public final AdapterRegistry adapterRegistry;
    public final SessionState sessionState;

    public MetricsReportBuilder(SessionState sessionState, AdapterRegistry adapterRegistry) {
        this.sessionState = sessionState;
        this.adapterRegistry = adapterRegistry;
    }

    public final MetricsPayload buildMetricsPayload() {
        Map<String, AdCountValue> adCount;

        // The registry is consulted only when the toggle is on. A null snapshot, whether from the
        // toggle or from the registry, selects the fallback below.
        RepoSnapshot snapshot = XMediatorToggles.INSTANCE.getAdRepoMetricsSessionScopeEnabled$com_weldedor_android_xmediator_core()
                ? adapterRegistry.getSnapshot()
                : null;

        if (snapshot != null) {
            Map<AdContext, AdRepoFormatMetricsSnapshot> byContext = snapshot.byContext;
            Iterable<Map.Entry<AdContext, AdRepoFormatMetricsSnapshot>> entries = byContext.entrySet();
            ArrayList<Pair<String, AdCountValue>> pairs = new ArrayList<>(byContext.size());

            for (Map.Entry<AdContext, AdRepoFormatMetricsSnapshot> entry : entries) {
                AdContext context = entry.getKey();
                AdRepoFormatMetricsSnapshot metricsSnapshot = entry.getValue();
                // The full metrics snapshot is attached when the non-fullscreen toggle is on or
                // the context is Fullscreen. Any other context carries only its cache count.
                boolean isFullscreen = XMediatorToggles.INSTANCE.getAdRepoMetricsNonFullscreen$com_weldedor_android_xmediator_core()
                        || context instanceof AdContext.Fullscreen;
                String key = context.toString();
                AdCountValue value = new AdCountValue(
                        metricsSnapshot.cacheCount,
                        isFullscreen ? metricsSnapshot : null
                );
                pairs.add(TuplesKt.to(key, value));
            }
            // If two contexts produce the same string key, they collapse into one entry and the
            // later pair wins.
            adCount = MapsKt.toMap(pairs);
        } else {
            adCount = null;
        }
        Map<String, AdCountValue> adCountValueMap;

        // The order of these calls sets the key order of the LinkedHashMap. ADAPTIVE_BANNER is
        // counted only when its toggle is on. If every count is zero, the map is empty rather than
        // null.
        if (adCount == null) {
            LinkedHashMap<String, AdCountValue> map = new LinkedHashMap<>();
            putAdCount(map, AdContext.BANNER);
            putAdCount(map, AdContext.INTERSTITIAL);
            putAdCount(map, AdContext.REWARDED);
            putAdCount(map, AdContext.APP_OPEN);
            putAdCount(map, AdContext.REWARDED_INTERSTITIAL);
            putAdCount(map, AdContext.MREC);
            putAdCount(map, AdContext.NATIVE);
            putAdCount(map, AdContext.LEADERBOARD);
            if (XMediatorToggles.INSTANCE.getAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
                putAdCount(map, AdContext.ADAPTIVE_BANNER);
            }
            adCountValueMap = map;
        } else {
            adCountValueMap = adCount;
        }

        Long version;

        // The version is null whenever the fallback map is used.
        if (snapshot != null) {
            version = snapshot.timestamp;
        } else {
            version = null;
        }

        return new MetricsPayload(new MetricsData(adCountValueMap, version));
    }

    public final void putAdCount(LinkedHashMap<String, AdCountValue> adCount, AdContext context) {
        int count = this.sessionState.getCachedAds(context).size();
        // Contexts with no cached ads are left out instead of being written as zero. Example: 0
        // banners and 2 interstitials put only the interstitial key, with count 2.
        Integer numValueOf = count > 0 ? Integer.valueOf(count) : null;
        if (numValueOf != null) {
            adCount.put(context.toString(), new AdCountValue(numValueOf.intValue()));
        }
    }
}
