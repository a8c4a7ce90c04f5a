/*
 * Holds the log category tag used for CDN fallback messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class CdnLogTags {
    public static final String tag = Category.constructor_impl("CDN-FALLBACK");
}
