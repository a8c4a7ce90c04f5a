package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Constants for the `[API-COMPRESSION]` log category.
 */
public final class ApiCompressionCategory {
    /** Log category for API compression. */
    public static final String category = Category.constructor_impl("API-COMPRESSION");
}
