/*
 * Holds the log category tag used for viewability configuration messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ViewabilityLogTags {
    public static final String logTag = Category.constructor_impl("VIEWABILITY");
}
