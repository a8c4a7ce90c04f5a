/*
 * Value that a rule criterion is checked against: either a number or Missing. matches compares a
 * NumberValue with a threshold operator. Missing fails every threshold, so absent data never
 * satisfies a rule.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.NoWhenBranchMatchedException;

/**
 * Value looked up for criteria evaluation.
 */
public abstract class AdResult {

    /** Compares the numeric value against [threshold]; [Missing] never matches. */
    public final boolean matches(CappingCondition.Operator.Threshold threshold) {
        if (this instanceof NumberValue) {
            double a = ((NumberValue) this).value;
            // Operators are chosen by enum ordinal in the order <, <=, >, >=, ==, !=, so
            // reordering the operator enum changes results. For example, value 2.5 with ordinal 3
            // and threshold 2 matches.
            switch (threshold.operator.ordinal()) {
                case 0: return a < threshold.value;
                case 1: return a <= threshold.value;
                case 2: return a > threshold.value;
                case 3: return a >= threshold.value;
                case 4: return a == threshold.value;
                // A NaN value fails every comparison except !=, which matches.
                case 5: return a != threshold.value;
                default: break;
            }
            throw new NoWhenBranchMatchedException();
        } else if (this instanceof Missing) {
            return false;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /** No value is present. */
    public static final class Missing extends AdResult {
        /**
         * Shared singleton; equality is by type, so any Missing equals this one.
         */
        public static final Missing INSTANCE = new Missing();

        @Override
        public String toString() {
            return "Missing";
        }

        @Override
        public int hashCode() {
            return 691588379;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof Missing);
        }
    }

    /** A numeric value is present. */
    public static final class NumberValue extends AdResult {
        public final double value;

        public NumberValue(double value) {
            this.value = value;
        }

        public String toString() {
            return "Number(value=" + value + ")";
        }

        public int hashCode() {
            return Double.hashCode(value);
        }

        public boolean equals(Object other) {
            // Double.compare makes NaN equal NaN and keeps 0.0 and -0.0 apart, in step with
            // Double.hashCode.
            return this == other || (other instanceof NumberValue && Double.compare(value, ((NumberValue) other).value) == 0);
        }
    }
}
