/*
 * Describes how long a cap applies: for the whole lifetime, for one session, or over a rolling
 * window of a given duration. The first two are singletons compared by type, while RollingWindow
 * is compared by its duration.
 */
package com.weldedor.android.xmediator.core.internal;

public abstract class CapLifetime {

    public static final class Lifetime extends CapLifetime {
        public static final Lifetime INSTANCE = new Lifetime();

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
        public static final Session INSTANCE = new Session();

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
         * Raw value of a kotlin Duration, not a plain millisecond count, which is why toString goes
         * through Duration's text; equal raw values are equal durations.
         */
        public final long duration;

        public RollingWindow(long duration) {
            this.duration = duration;
        }

        public String toString() {
            return "RollingWindow(duration=" + RawDurations.format(duration) + ")";
        }

        public int hashCode() {
            return Long.hashCode(duration);
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof RollingWindow && duration == ((RollingWindow) other).duration);
        }
    }
}
