/*
 * The start-up settings of the Mobile Ads SDK among the network params: whether the SDK also starts
 * its own mediation adapters ("initialize_adapters", true unless the value reads false) and whether
 * ads play muted ("app_muted", false unless the value reads true). Values are read through
 * toString and Boolean.parseBoolean, as AdMobConfig reads its switches.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import java.util.Map;

public final class MobileAdsSettings {
    public final boolean initializeAdapters;
    public final boolean appMuted;

    public MobileAdsSettings(boolean initializeAdapters, boolean appMuted) {
        this.initializeAdapters = initializeAdapters;
        this.appMuted = appMuted;
    }

    public static final class Parser {

        public static MobileAdsSettings fromMap(Map map) {
            Object initializeAdapters = map.get("initialize_adapters");
            Object appMuted = map.get("app_muted");
            return new MobileAdsSettings(
                    initializeAdapters == null || Boolean.parseBoolean(initializeAdapters.toString()),
                    appMuted != null && Boolean.parseBoolean(appMuted.toString()));
        }
    }
}
