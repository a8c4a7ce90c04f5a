/*
 * A value class holding two hour counts. Equality, hash and text are all built from both fields,
 * so two instances with the same pair are interchangeable as map keys.
 */
package com.weldedor.android.xmediator.core.internal;

public final class HistoryStats {

    public final int historyHours;
    public final int maxHistoryHours;

    public HistoryStats(int historyHours, int maxHistoryHours) {
        this.historyHours = historyHours;
        this.maxHistoryHours = maxHistoryHours;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HistoryStats)) return false;
        HistoryStats o = (HistoryStats) other;
        if (this.historyHours != o.historyHours) return false;
        return this.maxHistoryHours == o.maxHistoryHours;
    }

    @Override
    public final int hashCode() {
        // Uses the standard multiply-by-31 combination over the same fields equals compares. For
        // example, (2, 24) hashes to 2 * 31 + 24 = 86.
        int result = Integer.hashCode(this.historyHours);
        return result * 31 + Integer.hashCode(this.maxHistoryHours);
    }

    @Override
    public final String toString() {
        // The prefix is Stats( rather than HistoryStats(. The last value and the closing ')' are
        // passed to appendAndClose.
        StringBuilder sb = new StringBuilder("Stats(historyHours=");
        sb.append(this.historyHours);
        sb.append(", maxHistoryHours=");
        return StringBuilderUtils.appendAndClose(sb, this.maxHistoryHours, ')');
    }
}
