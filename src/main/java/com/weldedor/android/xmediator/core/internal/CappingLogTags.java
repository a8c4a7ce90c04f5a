/*
 * Logging categories built once at class load: one general capping tag, and one for capping
 * metrics.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class CappingLogTags {

    public static final String metricsCategory = Category.constructor_impl("CAPPING-METRICS");

    public static final String tag = Category.constructor_impl("CAPPING");
}
