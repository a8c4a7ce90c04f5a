/*
 * Holds the logging category tag used for initialization messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class InitLogTags {
    public static final String initTag = Category.constructor_impl("INIT");
}
