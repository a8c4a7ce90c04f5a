/*
 * Contract for a Kotlin suspend action that completes with Unit through its continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object awaitCompletion(Continuation<? super Unit> continuation);
}
