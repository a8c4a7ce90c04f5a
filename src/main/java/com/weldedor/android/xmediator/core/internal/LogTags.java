/*
 * Holds the log category tag for consent utility logging, built once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class LogTags {
    public static final String TAG = Category.constructor_impl("CONSENT-UTILS");
}
