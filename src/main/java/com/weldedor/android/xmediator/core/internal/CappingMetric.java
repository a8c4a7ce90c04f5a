/*
 * What a capping condition measures, each with the key that names it in the rules JSON. Impressions
 * are counted in the impressions table; install age and first-24h eCPM are PropertiesMetricsCollector's.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Arrays;
import java.util.List;

public enum CappingMetric {
    IMPRESSIONS("impressions"),
    INSTALL_AGE("install_age"),
    FIRST_ECPM("first_ecpm");

    /** Every metric in declaration order, which is the order the parser tries the keys in. */
    public static final List<CappingMetric> entries = Arrays.asList(values());

    public final String key;

    CappingMetric(String key) {
        this.key = key;
    }
}
