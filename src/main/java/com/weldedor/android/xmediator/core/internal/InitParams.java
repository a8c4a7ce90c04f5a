/*
 * An immutable value holding three long settings for initialization, with value-based equals,
 * hashCode and toString.
 */
package com.weldedor.android.xmediator.core.internal;

public final class InitParams {

    public final long initTimeout;

    public final long auctionTimeout;

    public final long pacingSleepDuration;

    public InitParams(
            final long initTimeout,
            final long auctionTimeout,
            final long pacingSleepDuration
    ) {

        this.initTimeout = initTimeout;
        this.auctionTimeout = auctionTimeout;
        this.pacingSleepDuration = pacingSleepDuration;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendAndClose(new StringBuilder("InitParams(initTimeout=").append(initTimeout)
                .append(", auctionTimeout=").append(auctionTimeout)
                .append(", pacingSleepDuration="), pacingSleepDuration, ')');
    }

    @Override
    public int hashCode() {
        // Starts from initTimeout's hash times 31 and adds pacingSleepDuration's hash last,
        // without a further multiply. All three fields that equals compares feed in, so equal
        // objects hash equally.
        int result = Long.hashCode(initTimeout) * 31;
        result = LongHashCombiner.combineHash(auctionTimeout, result, 31);
        return Long.hashCode(pacingSleepDuration) + result;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // The instanceof check also returns false for null.
        if (!(other instanceof InitParams)) return false;
        // The three longs are compared exactly, and a difference in any one makes the objects
        // unequal.
        if (initTimeout != ((InitParams) other).initTimeout) return false;
        if (auctionTimeout != ((InitParams) other).auctionTimeout) return false;
        if (pacingSleepDuration != ((InitParams) other).pacingSleepDuration) return false;
        return true;
    }
}
