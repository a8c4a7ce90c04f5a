/*
 * Holds the log category constant used for ad-objects registry messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class AdObjectsLogTag {
   public static final String CATEGORY = Category.constructor_impl("AD-OBJECTS-REGISTRY");
}
