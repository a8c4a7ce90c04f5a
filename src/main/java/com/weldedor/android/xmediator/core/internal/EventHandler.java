/*
 * Declares a suspending handler that takes one event-viewer payload and completes with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventHandler {

    Object handle(EventPayload event, Continuation<? super Unit> continuation);
}
