/*
 * Holds the log category tag used for ad-opportunity messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class OpportunityLogCategory {
    public static final String TAG = Category.constructor_impl("AD-OPPORTUNITY");
}
