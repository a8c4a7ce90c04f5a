/*
 * State provider that never has a state: getState always returns null and refresh completes at
 * once without suspending.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NullResultProvider implements AdStateProvider {
    @Override
    public final SessionState getState() {
        return null;
    }

    @Override
    public final Object refresh(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
