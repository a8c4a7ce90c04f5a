/*
 * Maps a consent status to a state-machine mapping by the enum's position.
 */
package com.weldedor.android.xmediator.core.internal;

public final class StateMapper implements StatusResolver {
    public static final StateMapper INSTANCE = new StateMapper();

    @Override
    public final StateMachine.StateMapping resolve(Object event) {
        // Throws ClassCastException if the event is not a ConsentStatus.
        ConsentStatus status = (ConsentStatus) event;
        int ordinal = status.ordinal();
        // Ordinal 0 maps to the denied state and 1 to the granted state; any other ordinal gives
        // null.
        if (ordinal != 0) {
            if (ordinal != 1) {
                return null;
            }
            return GrantedState.INSTANCE;
        }
        return DeniedState.INSTANCE;
    }
}
