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
            String mediationName2 = mediationName instanceof String ? (String) mediationName : null;
            if (mediationName2 == null) {
                mediationName2 = "XMediator";
            }

            Object instancePartnerName = map.get("ad_instance_partner_name");
            if (instancePartnerName instanceof String) {
                partnerName = (String) instancePartnerName;
            }

            Object test2 = map.get("block_descendants_focusability");
            boolean blockDescendantsFocusability = false;
            if (test2 != null && (value = test2.toString()) != null) {
                blockDescendantsFocusability = Boolean.parseBoolean(value);
            }
            boolean cacheBan = false;
            Object test3 = map.get("adapter_admob_bidding_cache_ban");
            if (test3 != null && (value = test3.toString()) != null) {
                cacheBan = Boolean.parseBoolean(value);
            }
            boolean cacheInterstitial = false;
            Object test4 = map.get("adapter_admob_bidding_cache_itt");
            if (test4 != null && (value = test4.toString()) != null) {
                cacheInterstitial = Boolean.parseBoolean(value);
            }
            boolean cacheRewarded = false;
            Object test5 = map.get("adapter_admob_bidding_cache_rew");
            if (test5 != null && (value = test5.toString()) != null) {
                cacheRewarded = Boolean.parseBoolean(value);
            }
            // The default is true, so a missing key leaves legacy eCPM disabled and only an
            // explicit "false" turns it on.
            boolean ecpmLegacyDisabled = true;
            Object test6 = map.get("adapter_admob_bidding_ecpm_legacy_disabled");
            if (test6 != null && (value = test6.toString()) != null) {
                ecpmLegacyDisabled = Boolean.parseBoolean(value);
            }
            boolean recursive = false;
            Object test7 = map.get("adapter_admob_bidding_ecpm_recursive");
            if (test7 != null && (value = test7.toString()) != null) {
                recursive = Boolean.parseBoolean(value);
            }
            boolean recursiveFallback = false;
            Object test8 = map.get("adapter_admob_bidding_ecpm_recursive_fallback");
            if (test8 != null && (value = test8.toString()) != null) {
                recursiveFallback = Boolean.parseBoolean(value);
            }

            // The argument order must match the constructor. The eight booleans sit side by side,
            // so swapping two of them still compiles but silently exchanges the settings.
            return new AdMobConfig(applicationContext, settings, testMode, mediationName2, partnerName, blockDescendantsFocusability, cacheBan, cacheInterstitial, cacheRewarded, ecpmLegacyDisabled, recursive, recursiveFallback);
        }

    }
}
