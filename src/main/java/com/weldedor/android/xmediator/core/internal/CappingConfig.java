/*
 * Immutable capping configuration holding rule entries, a timeout and an event-record policy; the
 * constructor takes the timeout second.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public final class CappingConfig {
    public final List<RuleEntry> entries;
    public final AdEventRecord policy;
    public final long timeout;

    public CappingConfig(List<RuleEntry> entries, long timeout, AdEventRecord policy) {
        this.entries = entries;
        this.timeout = timeout;
        this.policy = policy;
    }
}
