/*
 * One step of a field-by-field hash: (hash of str + result) * base, e.g. (5 + 2) * 31 = 217.
 */
package com.weldedor.android.xmediator.core.internal;

/**
 * Combiner for hashCode computation of String-typed properties.
 */
public final class StringHashCombiner {
    public static int combineHash(String str, int result, int base) {
        return (str.hashCode() + result) * base;
    }
}
