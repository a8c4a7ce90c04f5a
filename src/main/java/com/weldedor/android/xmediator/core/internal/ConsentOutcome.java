/*
 * Closed set of three consent outcomes, each a stateless subclass with one shared instance, so
 * callers can tell outcomes apart by type or by identity.
 */
package com.weldedor.android.xmediator.core.internal;

public abstract class ConsentOutcome {
    public static final class Denied extends ConsentOutcome {
        public static final ConsentOutcome.Denied INSTANCE = new ConsentOutcome.Denied();
    }

    public static final class Granted extends ConsentOutcome {
        public static final ConsentOutcome.Granted INSTANCE = new ConsentOutcome.Granted();
    }

    public static final class Pending extends ConsentOutcome {
        public static final ConsentOutcome.Pending INSTANCE = new ConsentOutcome.Pending();
    }
}
