/*
 * A suspending callback that takes a NativeAd and completes with Unit, so it returns no value to
 * its caller.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.native_.NativeAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NativeAdPresentationListener {

    Object shouldPresentAd(NativeAd ad, Continuation<? super Unit> continuation);
}
