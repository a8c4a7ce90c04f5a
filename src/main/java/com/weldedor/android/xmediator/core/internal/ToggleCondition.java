/*
 * Wraps the debugging-suite switch as a lazily evaluated condition. Each invoke rereads
 * DebuggingSuiteContainer, so the answer follows later changes.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

/**
 * Holds the condition that tells whether a toggle is active.
 */
public final class ToggleCondition {
    public final Function0<Boolean> condition;

    public ToggleCondition(int mask) {
        this.condition = ToggleCondition::isEnabled;
    }

    public static boolean isEnabled() {
        return DebuggingSuiteContainer.isDebuggingSuiteEnabled();
    }
}
