/*
 * One step of a field-by-field hash: folds value to an int via Long.hashCode, adds result, then
 * multiplies by base.
 */
package com.weldedor.android.xmediator.core.internal;

/**
 * Combiner for hashCode computation of Long-typed properties.
 */
public final class LongHashCombiner {
    public static int combineHash(long value, int result, int base) {
        return (Long.hashCode(value) + result) * base;
    }
}
