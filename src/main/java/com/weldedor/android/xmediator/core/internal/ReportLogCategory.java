/*
 * Holds the log category tag used for report messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ReportLogCategory {
    public static final String TAG = Category.constructor_impl("REPORT");
}
