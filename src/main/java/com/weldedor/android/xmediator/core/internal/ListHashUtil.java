/*
 * Folds a list's hash into a running hash h as (hash + h) * factor, wrapping on int overflow.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public final class ListHashUtil {
    public static int combineListHash(List list, int h, int factor) {
        return (list.hashCode() + h) * factor;
    }
}
