/*
 * A threshold is either a count of Points, stored as a long, or a Percentage, stored as a float.
 * Each is a value type whose equality, hash and text depend only on that one value.
 */
package com.weldedor.android.xmediator.core.internal;

public abstract class Threshold {

    public static final class Points extends Threshold {
        public final long value;

        public Points(long value) {
            this.value = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Points)) {
                return false;
            }
            return this.value == ((Points) obj).value;
        }

        @Override
        public final int hashCode() {
            // Long.hashCode folds the high and low 32 bits together, so large counts still spread
            // across hash values.
            return Long.hashCode(this.value);
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndClose(new StringBuilder("Points(value="), this.value, ')');
        }
    }

    public static final class Percentage extends Threshold {
        public final float value;

        public Percentage(float value) {
            this.value = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Percentage)) {
                return false;
            }
            // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, which
            // matches Float.hashCode.
            return Float.compare(this.value, ((Percentage) obj).value) == 0;
        }

        @Override
        public final int hashCode() {
            return Float.hashCode(this.value);
        }

        @Override
        public final String toString() {
            return "Percentage(value=" + this.value + ')';
        }
    }
}
