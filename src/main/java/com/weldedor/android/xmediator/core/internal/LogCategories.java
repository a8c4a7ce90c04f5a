/*
 * Holds the log category tags of event tracking: failed tracking calls log under TAG, and
 * calls made before init under the SDK's general category.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class LogCategories {
    public static final String TAG = Category.constructor_impl("TRACKING");
    public static final String general = Category.Companion.getDefault_07kVy60();
}
