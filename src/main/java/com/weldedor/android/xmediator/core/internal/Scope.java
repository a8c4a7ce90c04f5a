/*
 * A named scope with a set of labels. The shared application scope has no labels.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class Scope {

    public final Set<String> labels;
    public final String name;

    public static final Scope application = new Scope("application", SetsKt.emptySet());

    public Scope(String name, Set<String> labels) {
        this.name = name;
        this.labels = labels;
    }
}
