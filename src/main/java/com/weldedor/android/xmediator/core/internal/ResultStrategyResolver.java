/*
 * Singleton that maps a ConsentStatus by ordinal: 0 gives NotGrantedState, 1 gives GrantedState
 * and any other ordinal gives null. Passing anything that is not a ConsentStatus throws a
 * ClassCastException at the cast.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ResultStrategyResolver implements StatusResolver {
    public static final ResultStrategyResolver INSTANCE = new ResultStrategyResolver();

    @Override
    public StateMachine.StateMapping resolve(Object value) {
        ConsentStatus status = (ConsentStatus) value;
        int ordinal = status.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return null;
            }
            return GrantedState.INSTANCE;
        }
        return NotGrantedState.INSTANCE;
    }
}
