/*
 * Turns one remote ad-type configuration plus the cache request it serves into a LoadConfig. The
 * static method reads each optional remote field and replaces absent values with sentinels
 * or defaults: no cap, automatic refresh, no preload and no timeout. It then passes everything to
 * the LoadConfig constructor, with the request unchanged. store keeps the LoadConfig of each
 * configuration it is given, by type id.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

/**
 * Builds a [LoadConfig] from a remote [AdTypeConfig] and a [CacheEntryRequest].
 */
public final class ConfigCache {

    private final Map<String, LoadConfig> loadConfigs = new ConcurrentHashMap<>();

    /**
     * Keeps the LoadConfig of a remote configuration under its type id, replacing an earlier one.
     */
    public void store(AdTypeConfig adTypeConfig, CacheEntryRequest request) {
        loadConfigs.put(adTypeConfig.getTypeId(), toLoadConfig(adTypeConfig, request));
    }

    /**
     * Converts a remote [AdTypeConfig] into a [LoadConfig] for the given cache request.
     *
     * Network order is taken verbatim from the config list.
     */
    public static LoadConfig toLoadConfig(AdTypeConfig adTypeConfig,
                                          CacheEntryRequest request) {
        Iterable<AdapterConfig> networks = adTypeConfig.getNetworks();
        // Presizes the list to the number of networks when they form a Collection, or to 10
        // otherwise; the ids keep the config's iteration order.
        List<String> networkIDs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networks, 10));
        for (AdapterConfig net : networks) {
            networkIDs.add(net.getId());
        }

        // -1 / Long.MAX_VALUE when no frequency cap is configured.
        FrequencyCap cap = adTypeConfig.getFrequencyCap();
        // The count is narrowed to int; both values come from the same cap, so they are either
        // both set or both sentinels.
        int capCount = cap != null ? (int) cap.getCount() : -1;
        long capWindowMs = cap != null ? cap.getWindowMs() : Long.MAX_VALUE;

        // 0 means "no refresh interval configured" → Automatic.
        Long refreshMsVal = adTypeConfig.getRefreshMs() == null || adTypeConfig.getRefreshMs() != 0
                ? adTypeConfig.getRefreshMs()
                : null;
        // 0 or absent → 1 ms.
        long delayMsVal = adTypeConfig.getDelayMs() == null || adTypeConfig.getDelayMs() != 0
                ? (adTypeConfig.getDelayMs() == null ? 1L : adTypeConfig.getDelayMs())
                : 1L;
        // Example: refreshMs 30000 with delayMs 0 gives Milliseconds(30000, 1); refreshMs 0 or
        // null gives Automatic, and the delay is then not used.
        RefreshInterval refreshInterval = refreshMsVal == null
                ? RefreshInterval.Automatic.INSTANCE
                : new RefreshInterval.Milliseconds(refreshMsVal, delayMsVal);

        String placementId = adTypeConfig.getTypeId();

        Map<String, Object> extraParams = adTypeConfig.getParams();

        Targeting targeting = adTypeConfig.getPlacement() != null
                ? adTypeConfig.getPlacement().getTargeting()
                : null;

        // A null preload flag counts as false.
        boolean preload = adTypeConfig.isPreload() != null && adTypeConfig.isPreload();

        ExtraParams extra = new ExtraParams(adTypeConfig.getPayload());

        // Remote load timeout in milliseconds, if present.
        Long remoteLoadTimeout = adTypeConfig.getTimeoutMs();

        // Argument order must match the LoadConfig constructor; the timeout stays null when the
        // remote config has none.
        return new LoadConfig(
                placementId,
                request,
                networkIDs,
                capCount,
                capWindowMs,
                refreshInterval,
                extraParams,
                targeting,
                preload,
                extra,
                remoteLoadTimeout
        );
    }
}
