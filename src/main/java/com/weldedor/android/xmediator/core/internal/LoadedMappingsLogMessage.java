/*
 * Supplies, when invoked, a log line that appends the string form of the given mappings map to a
 * fixed description.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class LoadedMappingsLogMessage implements Function0<Object> {
    public final LinkedHashMap mappings;

    public LoadedMappingsLogMessage(LinkedHashMap linkedHashMap) {
        this.mappings = linkedHashMap;
    }

    @Override
    public final Object invoke() {
        return "Loaded mediation names mappings from datastore. Content is: " + this.mappings;
    }
}
