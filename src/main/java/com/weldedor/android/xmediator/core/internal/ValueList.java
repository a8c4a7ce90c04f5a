/*
 * Holds a list of strings that callers read and replace as a whole.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ValueList implements ValueHolder {
    /**
     * Starts as an empty list, so reads before any set return empty, never null.
     */
    public List<String> values = CollectionsKt.emptyList();

    @Override
    public final List<String> getValues() {
        return values;
    }

    @Override
    public final void setValues(ArrayList values) {
        // Stores the given list itself, so the caller's later changes to that list show up here.
        this.values = values;
    }
}
