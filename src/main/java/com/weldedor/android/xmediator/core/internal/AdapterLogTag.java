/*
 * Holds the logging category used to tag messages from mediation adapters.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class AdapterLogTag {
    /**
     * Built once when the class loads, from the category helper applied to a fixed label.
     */
    public static final String TAG = Category.constructor_impl("MEDIATION-ADAPTER");
}
