/*
 * Holds the log category tag used for instance cache messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class InstanceCacheLogTag {
    public static final String tag = Category.constructor_impl("INSTANCE-CACHE");
}
