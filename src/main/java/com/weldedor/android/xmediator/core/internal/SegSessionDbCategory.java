package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Constants for the `[SEG-SESSION-DB]` log category.
 */
public final class SegSessionDbCategory {
    /** Log category for the segmentation session database. */
    public static final String category = Category.constructor_impl("SEG-SESSION-DB");
}
