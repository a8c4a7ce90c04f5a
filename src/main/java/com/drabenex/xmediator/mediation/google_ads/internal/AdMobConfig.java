/*
 * Holds adapter settings parsed from a loosely typed map. They cover the application context,
 * nested SDK start-up settings, test mode, naming, and a set of bidding cache and eCPM switches. The
 * nested Parser reads each key on its own, tolerates missing entries and values of unexpected
 * types, and builds the immutable config in one constructor call.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.content.Context;

import java.util.Map;

public final class AdMobConfig {
    /**
     * Parser always passes the application context here, never the context it was given.
     */
    public final Context context;

    public final MobileAdsSettings settings;
    public final boolean testMode;

    /**
     * Parser falls back to "XMediator" when the key is absent or its value is not a String.
     */
    public final String mediationName;

    /**
     * May be null: Parser fills it only when the map holds a String under this key.
     */
    public final String instancePartnerName;
    public final boolean blockDescendantsFocusability;
    public final boolean cacheBan;
    public final boolean cacheInterstitial;
    public final boolean cacheRewarded;
    /**
     * Unlike the other switches, Parser defaults this one to true when the key is missing.
     */
    public final boolean ecpmLegacyDisabled;
    public final boolean ecpmRecursive;
    public final boolean ecpmRecursiveFallback;

    public AdMobConfig(Context context, MobileAdsSettings settings, boolean testMode, String mediationName, String instancePartnerName, boolean blockDescendantsFocusability, boolean cacheBan, boolean cacheInterstitial, boolean cacheRewarded, boolean ecpmLegacyDisabled, boolean ecpmRecursive, boolean ecpmRecursiveFallback) {
        super();
        this.context = context;
        this.settings = settings;
        this.testMode = testMode;
        this.mediationName = mediationName;
        this.instancePartnerName = instancePartnerName;
        this.blockDescendantsFocusability = blockDescendantsFocusability;
        this.cacheBan = cacheBan;
        this.cacheInterstitial = cacheInterstitial;
        this.cacheRewarded = cacheRewarded;
        this.ecpmLegacyDisabled = ecpmLegacyDisabled;
        this.ecpmRecursive = ecpmRecursive;
        this.ecpmRecursiveFallback = ecpmRecursiveFallback;
    }

    public static final class Parser {

        /**
         * Expects a non-null context and map. Every key is optional and falls back to its own
         * default.
         */
        public static AdMobConfig fromMap(Context context, Map map) {
            Context applicationContext = context.getApplicationContext();
            MobileAdsSettings settings = MobileAdsSettings.Parser.fromMap(map);
            String partnerName = null;
            String value;
            // Each boolean key is read through toString and Boolean.parseBoolean. A Boolean true,
            // "true" or "TRUE" enables the setting, while "yes", "1" or the number 1 all yield
            // false.
            Object test = map.get("test");
            boolean testMode = false;
            if (test != null && (value = test.toString()) != null) {
                testMode = Boolean.parseBoolean(value);
            }
            Object mediationName = map.get("mediation_name");
            // A value of another type, such as a number, is treated as if the key were absent.
            String name = mediationName instanceof String ? (String) mediationName : null;
            if (name == null) {
                name = "XMediator";
            }

            Object instancePartnerName = map.get("ad_instance_partner_name");
            if (instancePartnerName instanceof String) {
                partnerName = (String) instancePartnerName;
            }

            Object rawBlockDescendants = map.get("block_descendants_focusability");
            boolean blockDescendantsFocusability = false;
            if (rawBlockDescendants != null && (value = rawBlockDescendants.toString()) != null) {
                blockDescendantsFocusability = Boolean.parseBoolean(value);
            }
            boolean cacheBan = false;
            Object rawCacheBan = map.get("adapter_admob_bidding_cache_ban");
            if (rawCacheBan != null && (value = rawCacheBan.toString()) != null) {
                cacheBan = Boolean.parseBoolean(value);
            }
            boolean cacheInterstitial = false;
            Object rawCacheInterstitial = map.get("adapter_admob_bidding_cache_itt");
            if (rawCacheInterstitial != null && (value = rawCacheInterstitial.toString()) != null) {
                cacheInterstitial = Boolean.parseBoolean(value);
            }
            boolean cacheRewarded = false;
            Object rawCacheRewarded = map.get("adapter_admob_bidding_cache_rew");
            if (rawCacheRewarded != null && (value = rawCacheRewarded.toString()) != null) {
                cacheRewarded = Boolean.parseBoolean(value);
            }
            // The default is true, so a missing key leaves legacy eCPM disabled and only an
            // explicit "false" turns it on.
            boolean ecpmLegacyDisabled = true;
            Object rawEcpmLegacyDisabled = map.get("adapter_admob_bidding_ecpm_legacy_disabled");
            if (rawEcpmLegacyDisabled != null && (value = rawEcpmLegacyDisabled.toString()) != null) {
                ecpmLegacyDisabled = Boolean.parseBoolean(value);
            }
            boolean recursive = false;
            Object rawRecursive = map.get("adapter_admob_bidding_ecpm_recursive");
            if (rawRecursive != null && (value = rawRecursive.toString()) != null) {
                recursive = Boolean.parseBoolean(value);
            }
            boolean recursiveFallback = false;
            Object rawRecursiveFallback = map.get("adapter_admob_bidding_ecpm_recursive_fallback");
            if (rawRecursiveFallback != null && (value = rawRecursiveFallback.toString()) != null) {
                recursiveFallback = Boolean.parseBoolean(value);
            }

            // The argument order must match the constructor. The eight booleans sit side by side,
            // so swapping two of them still compiles but silently exchanges the settings.
            return new AdMobConfig(applicationContext, settings, testMode, name, partnerName, blockDescendantsFocusability, cacheBan, cacheInterstitial, cacheRewarded, ecpmLegacyDisabled, recursive, recursiveFallback);
        }

    }
}
