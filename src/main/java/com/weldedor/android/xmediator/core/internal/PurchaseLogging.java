/*
 * Holds the logging category created from the name PURCHASE, built once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class PurchaseLogging {
    public static final String purchaseCategory = Category.constructor_impl("PURCHASE");
}
