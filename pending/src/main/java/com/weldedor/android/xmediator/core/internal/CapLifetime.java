/*
 * Describes how long a cap applies: for the whole lifetime, for one session, or over a rolling
 * window of a given duration. The first two are singletons compared by type, while RollingWindow
 * is compared by its duration.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.time.Duration;

public abstract class CapLifetime {

    public static final class Lifetime extends CapLifetime {
        public static final Lifetime instance = new Lifetime();

        public String toString() {
            return "Lifetime";
        }

        public int hashCode() {
            return 451908345;
        }

        public boolean equals(Object other) {
            // Any Lifetime equals the singleton, so extra instances still compare equal.
            return this == other || other instanceof Lifetime;
        }
    }

    public static final class Session extends CapLifetime {
        public static final Session instance = new Session();

        public String toString() {
            return "Session";
        }

        public int hashCode() {
            return 444558694;
        }

        public boolean equals(Object other) {
            return this == other || other instanceof Session;
        }
    }

    public static final class RollingWindow extends CapLifetime {
        /**
         * Raw value of a kotlin Duration, not a plain millisecond count, which is why toString,
         * hashCode and equals go through Duration's helpers.
         */
        public final long duration;

        public RollingWindow(long duration) {
            this.duration = duration;
        }

        public String toString() {
            return "RollingWindow(duration=" + Duration.toString_impl(duration) + ")";
        }

        public int hashCode() {
            return Duration.hashCode_impl(duration);
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof RollingWindow && Duration.equals_impl0(duration, ((RollingWindow) other).duration));
        }
    }
}
