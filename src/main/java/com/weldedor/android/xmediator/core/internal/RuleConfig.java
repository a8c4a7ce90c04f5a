/*
 * Process-wide capping rule source backed by one static configuration, which onEvent replaces
 * wholesale and the getters read. Until the first event arrives it holds no rules, a ten-second
 * timeout and a one-day event-record policy.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class RuleConfig implements EventListener2, CappingRuleSource, TimeoutSource {

    public static final RuleConfig INSTANCE = new RuleConfig();
    public static CappingConfig settings;

    static {
        List emptyList = CollectionsKt.emptyList();
        // These are Kotlin Duration values held as raw longs, not plain second or day counts.
        long timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
        long recordDuration = DurationKt.toDuration(1, DurationUnit.DAYS);
        RuleConfig.settings = new CappingConfig(emptyList, timeout, new AdEventRecord(recordDuration, false, null));
    }

    @Override
    public final List<RuleEntry> getEntries() {
        return RuleConfig.settings.entries;
    }

    @Override
    public final void onEvent(CappingConfig event) {
        RuleConfig.settings = event;
    }

    @Override
    public final long getTimeout() {
        return RuleConfig.settings.timeout;
    }
}
