/*
 * Holds the log category tag used for remote configuration messages.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class RemoteConfigLogTag {
    public static final String tag = Category.constructor_impl("REMOTE-CONFIG");
}
