/*
 * Exposes a SessionState through getState and a suspending refresh that completes with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AdStateProvider {
    Object refresh(Continuation<? super Unit> continuation);

    SessionState getState();
}
