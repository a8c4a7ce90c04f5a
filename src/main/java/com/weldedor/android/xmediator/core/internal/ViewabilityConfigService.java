/*
 * Resolves viewability Settings from a shared key-to-Setting registry that updateConfigurations
 * replaces wholesale. Lookups try dotted keys from most to least specific and fall back to
 * Setting.DEFAULT. getConfig may then return a copy with its fourth constructor argument forced to
 * true, depending on provider type, ad type and toggles. All instances read and write the same
 * static RegistryHolder.registry, so an update made through one instance is seen by every
 * instance.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class ViewabilityConfigService {

    public ViewabilityConfigService() {
        Map<String, Setting> settings = RegistryHolder.registry;
    }

    /**
     * For a type value v, tries default.v, then default, then Setting.DEFAULT.
     */
    public final Setting getConfigForType(AdType adType) {
        List<String> variation = CollectionsKt.listOf(new String[]{"default." + adType.getValue(), "default"});
        for (String key : variation) {
            Setting setting = RegistryHolder.registry.get(key);
            if (setting != null) return setting;
        }

        return Setting.DEFAULT;
    }

    public final Setting getConfig(AdType adType, ProviderType providerType, String placementKey, String adSpace) {
        Setting matched = null;
        // With this toggle on, an exact provider.placement.type hit returns immediately and skips
        // the force-mediation adjustment below.
        if (XMediatorToggles.INSTANCE.getViewabilityEarlyFullKeysMatch$com_weldedor_android_xmediator_core()) {
            matched = RegistryHolder.registry.get(providerType.providerName + "." + placementKey + "." + adType.getValue());
        }

        if (matched != null) return matched;

        // For provider p, placement k and type value v, the keys tried are p.k.v, p.k, default.k,
        // p, default.v and default. The first key present in the registry wins.
        String fullKey = providerType.providerName + "." + placementKey + "." + adType.getValue();
        String providerPlacementKey = providerType.providerName + "." + placementKey;
        String defaultPlacementKey = "default.".concat(placementKey);
        String providerDefaultKey = providerType.providerName;
        String typeDefaultKey = "default." + adType.getValue();

        // Most specific key first, falling back to the generic defaults.
        Iterator iterator = CollectionsKt.listOf(new String[]{fullKey, providerPlacementKey, defaultPlacementKey, providerDefaultKey, typeDefaultKey, "default"}).iterator();
        Setting resolved;

        // A linear search: it continues on a miss and stops at the first hit, or takes DEFAULT
        // once the keys run out.
        while (true) {
            if (iterator.hasNext()) {
                String key = (String) iterator.next();
                resolved = RegistryHolder.registry.get(key);
                if (resolved == null) continue;
                break;
            }

            resolved = Setting.DEFAULT;
            break;
        }

        // Starts as true, so a provider other than X3M gets the flag forced unless one of the two
        // toggles is enabled.
        boolean forceMediationEnabled = true;

        if (providerType == ProviderType.X3M
                || XMediatorToggles.INSTANCE.isEnabled$com_weldedor_android_xmediator_core("skip_force_mediation_sdk_impression")
                || XMediatorToggles.INSTANCE.isEnabled$com_weldedor_android_xmediator_core("force_mediation_" + providerType.providerName + "_sdk_impression_disabled")) {

            // Inside this branch, fullscreen and banner types defer to per-ad-space toggles, and
            // native always keeps true.
            switch (adType) {
                case APP_OPEN:
                case INTERSTITIAL:
                case REWARDED:
                    forceMediationEnabled = ViewabilityToggles.isEnabledFor(XMediatorToggles.INSTANCE, adSpace, "fullscreen");
                    break;
                case BANNER:
                    forceMediationEnabled = ViewabilityToggles.isEnabledFor(XMediatorToggles.INSTANCE, adSpace, "banner");
                    break;
                case NATIVE:
                    forceMediationEnabled = true;
                    break;
                default:
                    // Any AdType constant not listed above throws here, so a new ad type must be
                    // added to this switch.
                    throw new NoWhenBranchMatchedException();
            }
        }

        // Rebuilds the Setting with the flag set and every other field copied, leaving the
        // registry entry unchanged. When the flag is false, the registry Setting is returned as it
        // is.
        if (forceMediationEnabled) return new Setting(resolved.startDelayMs, resolved.durationMs, resolved.threshold, true, resolved.pollIntervalMs, resolved.timeoutMs, resolved.maxAttempts);

        return resolved;
    }

    public final void updateConfigurations(Map<String, Setting> configs) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(ViewabilityLogTags.logTag, () -> updateConfigurationsMessage(configs));

        // Replaces the map reference rather than merging, so keys missing from configs disappear.
        // The map is kept, not copied, so later changes the caller makes to it affect lookups.
        RegistryHolder.registry = configs;
    }

    public static String updateConfigurationsMessage(Map configs) {
        return "ViewabilityConfigurationService#updateConfigurations: " + configs;
    }

}
