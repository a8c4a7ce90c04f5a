/*
 * Maps an AdStatus to a state mapping by its ordinal: 0 gives IdleState, 2 gives ActiveState, and
 * every other ordinal gives null.
 */
package com.weldedor.android.xmediator.core.internal;

public final class StatusStateMapper implements StatusResolver {

    public static final StatusStateMapper instance = new StatusStateMapper();

    @Override
    public StateMachine.StateMapping resolve(Object value) {
        // A value that is not an AdStatus throws ClassCastException. Reordering the AdStatus
        // constants silently changes this mapping, because it keys on the ordinal.
        AdStatus state = (AdStatus) value;
        switch (state.ordinal()) {
            case 0: return IdleState.INSTANCE;
            case 2: return ActiveState.INSTANCE;
            default: return null;
        }
    }

}
