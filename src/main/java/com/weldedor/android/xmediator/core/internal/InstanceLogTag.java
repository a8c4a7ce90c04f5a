/*
 * Holds the log category tag used for per-instance load result messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class InstanceLogTag {
    public static final String tag = Category.constructor_impl("INSTANCE");
}
