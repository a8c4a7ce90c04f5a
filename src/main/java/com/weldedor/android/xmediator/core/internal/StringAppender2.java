/*
 * Appends a value, then a suffix, and returns the builder's full contents.
 */
package com.weldedor.android.xmediator.core.internal;

public final class StringAppender2 {
    public static String appendPair(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
