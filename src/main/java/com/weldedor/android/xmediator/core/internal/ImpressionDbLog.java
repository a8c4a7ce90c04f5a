package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/** Log category for the impression database. */
public final class ImpressionDbLog {
    /**
     * Built once when the class loads and shared by every call.
     */
    public static final String logTag = Category.constructor_impl("IMPRESSION-DB");
}
