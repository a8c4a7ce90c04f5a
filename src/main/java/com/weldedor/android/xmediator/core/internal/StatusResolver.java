package com.weldedor.android.xmediator.core.internal;

/**
 * Resolves a status (an AdStatus or a ConsentStatus) to the state it maps to. A resolver that
 * knows no status, such as DefaultStatusResolver, resolves every one to null.
 */
public interface StatusResolver {
    default StateMachine.StateMapping resolve(Object value) {
        return null;
    }
}
