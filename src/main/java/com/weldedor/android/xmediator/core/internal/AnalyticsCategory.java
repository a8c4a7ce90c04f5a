/*
 * Holds the log category tag under which analytics plugin failures are logged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class AnalyticsCategory {
    public static final String tag = Category.constructor_impl("ANALYTICS");
}
