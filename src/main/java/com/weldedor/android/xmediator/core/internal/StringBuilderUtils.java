package com.weldedor.android.xmediator.core.internal;

public final class StringBuilderUtils {

    /**
     * Appends the value and then c. Returns the builder's whole text, and sb itself is changed.
     */
    public static String appendAndClose(StringBuilder sb, long value, char c) {
        return sb.append(value).append(c).toString();
    }
}
