/*
 * Suspending contract that loads an ad for a request and slot, producing an ad result.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

public interface AdLoader3 {
    Object load(AdRequest4 network, AdSlot adSlot, Continuation<? super AdResult> continuation);
}
