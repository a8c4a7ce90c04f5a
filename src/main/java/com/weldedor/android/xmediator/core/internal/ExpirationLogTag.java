/*
 * Holds the log category tag used for expiration messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ExpirationLogTag {
    public static final String tag = Category.constructor_impl("EXPIRATION");
}
