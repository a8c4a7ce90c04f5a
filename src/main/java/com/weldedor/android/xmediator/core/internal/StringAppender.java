/*
 * Returns the string followed by the boolean's text; for example, "on=" and true give "on=true".
 */
package com.weldedor.android.xmediator.core.internal;

public final class StringAppender {

    public static String appendBoolean(String str, boolean element) {
        return new StringBuilder(str).append(element).toString();
    }
}
