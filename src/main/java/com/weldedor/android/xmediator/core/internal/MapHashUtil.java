/*
 * Folds a map's hash into a running hash h as (hash + h) * factor.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

public final class MapHashUtil {
    public static int combineMapHash(Map map, int h, int factor) {
        return (map.hashCode() + h) * factor;
    }
}
