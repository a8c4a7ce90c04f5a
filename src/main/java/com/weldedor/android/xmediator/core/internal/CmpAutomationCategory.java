package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Constants for the `[CMP-AUTOMATION]` log category.
 */
public final class CmpAutomationCategory {
    /** Log category for CMP automation. */
    public static final String tag = Category.constructor_impl("CMP-AUTOMATION");
}
