/*
 * Supplies a property map for memory stats by merging the base extras with the medium or high tier
 * extras, chosen by a trim level.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class ExtrasHolder implements MemoryStatsSource {

    public ExtrasHolder() {
        this(0);
    }

    public ExtrasHolder(int i) {
    }

    @Override
    public Map<String, Object> collectProperties(MemoryTrimLevel priority) {
        // UNSET falls back to defaultPriority, which is LOW, so neither tier map is added in that
        // case.
        MemoryTrimLevel effectivePriority = priority == MemoryTrimLevel.UNSET ? defaultPriority : priority;

        Map mediumPriorityData = effectivePriority == MemoryTrimLevel.MEDIUM ? mediumExtras : MapsKt.emptyMap();
        Map highPriorityData = effectivePriority == MemoryTrimLevel.HIGH ? highExtras : MapsKt.emptyMap();

        // plus builds new maps in which later entries win on shared keys. For example, HIGH yields
        // baseExtras plus highExtras, with the high values overriding.
        return MapsKt.plus(MapsKt.plus(baseExtras, mediumPriorityData), highPriorityData);
    }

    @Override
    public void close() {
        baseExtras.clear();
    }

    @Override
    public void initialize(Application application) {
        // initialize keeps the extras put before it; close clears the base extras.
    }

    public final MemoryTrimLevel defaultPriority = MemoryTrimLevel.LOW;

    public final LinkedHashMap mediumExtras = new LinkedHashMap();

    public final LinkedHashMap highExtras = new LinkedHashMap();

    public LinkedHashMap baseExtras = new LinkedHashMap();
}
