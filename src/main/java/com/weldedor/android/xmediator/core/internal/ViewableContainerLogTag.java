/*
 * Holds the log category constant used for viewable-container messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ViewableContainerLogTag {
   public static final String CATEGORY = Category.constructor_impl("VIEWABLE-CONTAINER");
}
