/*
 * Holds the log category constant used for datastore access messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class DatastoreLogTag {
   public static final String CATEGORY = Category.constructor_impl("DATASTORE-ACCESS");
}
