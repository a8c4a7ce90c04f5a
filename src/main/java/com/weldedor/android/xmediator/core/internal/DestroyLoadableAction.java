/*
 * Zero-argument function that destroys the wrapped loadable and returns Unit, so the destruction
 * can be passed around and run later as a callback.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DestroyLoadableAction implements Function0 {
    public final Loadable loadable;

    public DestroyLoadableAction(Loadable loadable) {
        this.loadable = loadable;
    }

    @Override
    public final Object invoke() {
        this.loadable.destroy();
        return Unit.INSTANCE;
    }
}
