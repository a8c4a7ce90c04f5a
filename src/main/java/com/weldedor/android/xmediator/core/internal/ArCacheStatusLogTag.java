/*
 * Holds the log category constant used for AR cache status messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ArCacheStatusLogTag {
   public static final String CATEGORY = Category.constructor_impl("AR-CACHE-STATUS");
}
