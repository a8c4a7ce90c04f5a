/*
 * Holds a min/max pair compared by value: equals and hashCode both use only the two ints, so equal
 * pairs hash alike.
 */
package com.weldedor.android.xmediator.core.internal;

/**
 * Immutable minimum/maximum cache size.
 */
public final class CacheSizeRange {
    public final int min;

    public final int max;

    public CacheSizeRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheSizeRange)) return false;
        CacheSizeRange that = (CacheSizeRange) o;
        return this.min == that.min && this.max == that.max;
    }

    @Override
    public int hashCode() {
        // Mixes in max with the multiplier 31; for min 1 and max 3 the hash is 1*31 + 3 = 34.
        int result = Integer.hashCode(this.min);
        result = 31 * result + Integer.hashCode(this.max);
        return result;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendAndClose(
            new StringBuilder("Cache(min=").append(this.min).append(", max="),
            this.max, ')'
        );
    }
}
