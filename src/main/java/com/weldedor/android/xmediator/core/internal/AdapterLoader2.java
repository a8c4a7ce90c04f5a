/*
 * Contract for loading a Loadable, optionally with adapter info and a callback that receives
 * AdapterExpirationInfo, and for releasing it afterwards.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdapterLoader2 {
    void load(Loadable loadable);

    void loadWithExpiration(Loadable loadable, AdapterInfo adapterInfo, Function1<? super AdapterExpirationInfo, Unit> function1);

    void release(Loadable loadable);
}
