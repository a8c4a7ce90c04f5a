/*
 * The log tags of the Google network: category for the adapters and their caches, initLatency and
 * initStatus for the two lines the SDK initialization writes.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class AdMobLogTags {
    public static final String category = Category.constructor_impl("GOOGLE_ADS");

    public static final String initLatency = Category.constructor_impl("INIT_LATENCY");

    public static final String initStatus = Category.constructor_impl("GOOGLE_ADS_INIT");
}
