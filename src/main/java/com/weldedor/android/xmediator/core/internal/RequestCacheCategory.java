/*
 * Holds the logging category tag for request cache messages, created once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class RequestCacheCategory {
    public static final String tag = Category.constructor_impl("REQUEST-CACHE");
}
