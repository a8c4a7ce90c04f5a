/*
 * Holds the log category tag used for post-bid messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class PostBidLogCategory {
    public static final String TAG = Category.constructor_impl("POSTBID");
}
