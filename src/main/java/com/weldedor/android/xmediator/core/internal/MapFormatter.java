/*
 * Appends a map's text form and then one character, and returns the whole builder as a string.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

public final class MapFormatter {

    public static String appendMap(StringBuilder sb, Map element, char c) {
        return sb.append(element).append(c).toString();
    }
}
