/*
 * Holds the logging category tag under which capping rule parsing reports its problems.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class ConditionLogTags {
    public static final String logTag = Category.constructor_impl("CAPPING-PARSER");
}
