/*
 * A single hash step used when building hash codes from several int values.
 */
package com.weldedor.android.xmediator.core.internal;

/**
 * Adds the hash of {@code value} to {@code seed} and multiplies the sum by {@code multiplier}.
 */
public final class HashCombiner {
    public static int combineHash(int value, int seed, int multiplier) {
        // The arithmetic wraps on int overflow. For example, value 2, seed 3 and multiplier 31
        // give (2+3)*31 = 155.
        return (Integer.hashCode(value) + seed) * multiplier;
    }
}
