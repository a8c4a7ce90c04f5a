/*
 * Holds the logging category tag for app event messages, created once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class AppEventCategory {
    public static final String tag = Category.constructor_impl("APP-EVENT");
}
