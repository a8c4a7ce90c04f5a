/*
 * Contract for recording a purchase. handle is a Kotlin suspend function, so Java callers pass a
 * Continuation that is resumed on completion.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.PurchaseEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PurchaseEventHandler {
    /**
     * Track the provided purchase information.
     */
    Object handle(PurchaseEvent purchaseEvent, Continuation<? super Unit> continuation);
}
