/*
 * Holds the log category tag used for purchase database messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class PurchaseLogTag {
    public static final String tag = Category.constructor_impl("PURCHASE-DB");
}
