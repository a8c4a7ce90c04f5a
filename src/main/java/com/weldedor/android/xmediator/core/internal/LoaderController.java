/*
 * Creates a state machine that starts in the idle state and registers onLoad for the Load event in
 * the granted state.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoaderController {

    public final StateMachine<ConsentStatus> loadState;

    public LoaderController(Function0<Unit> onLoad) {
        this.loadState = new StateMachine<>(IdleState.INSTANCE, false);
        loadState.register(GrantedState.INSTANCE, ConsentStatus.Load, onLoad);
    }
}
