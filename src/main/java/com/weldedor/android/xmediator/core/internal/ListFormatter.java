/*
 * Appends a list's string form and a separator to the builder in place and returns the builder's
 * whole content, so repeated calls accumulate.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public final class ListFormatter {
    public static String appendWithSeparator(StringBuilder builder, List list, char separator) {
        builder.append(list).append(separator);
        return builder.toString();
    }
}
