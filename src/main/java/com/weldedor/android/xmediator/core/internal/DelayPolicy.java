/*
 * A delay policy is either Enabled, which carries an initial delay, a float multiplier and a
 * maximum delay, or the single shared Disabled value. Enabled behaves as a value type: its
 * equality, hash and text all come from those three fields.
 */
package com.weldedor.android.xmediator.core.internal;

public interface DelayPolicy {

    final class Enabled implements DelayPolicy {
        public final int initialDelay;
        public final float multiplier;
        public final int maxDelay;

        public Enabled(int initialDelay, float multiplier, int maxDelay) {
            this.initialDelay = initialDelay;
            this.multiplier = multiplier;
            this.maxDelay = maxDelay;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Enabled)) {
                return false;
            }
            Enabled enabled = (Enabled) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==,
            // which keeps equals consistent with Float.hashCode.
            return this.initialDelay == enabled.initialDelay && Float.compare(this.multiplier, enabled.multiplier) == 0 && this.maxDelay == enabled.maxDelay;
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier fold, evaluated as ((initialDelay hash * 31) + multiplier
            // hash) * 31 + maxDelay hash.
            return (((Integer.hashCode(this.initialDelay) * 31) + Float.hashCode(this.multiplier)) * 31) + Integer.hashCode(this.maxDelay);
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndClose(new StringBuilder("Enabled(initialDelay=").append(this.initialDelay).append(", multiplier=").append(this.multiplier)
                    .append(", maxDelay="), this.maxDelay, ')');
        }
    }

    final class Disabled implements DelayPolicy {
        /**
         * Disabled has no state and does not override equals, so two Disabled objects compare
         * equal only when they are the same object, such as INSTANCE.
         */
        public static final Disabled INSTANCE = new Disabled();
    }
}
