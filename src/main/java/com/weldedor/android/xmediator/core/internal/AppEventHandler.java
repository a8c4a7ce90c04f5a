/*
 * Contract for handling an AppEvent as a suspend call that completes with Unit through its
 * continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AppEventHandler {
    Object onAppEvent(final AppEvent appEvent, Continuation<? super Unit> continuation);
}
