package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Constants for the `[HOST-SWITCH]` log category.
 */
public final class HostSwitchCategory {
    /** Log category for host switch events. */
    public static final String category = Category.constructor_impl("HOST-SWITCH");
}
