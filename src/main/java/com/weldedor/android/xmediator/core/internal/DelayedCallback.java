/*
 * Runs one callback on the main thread after a fixed delay, unless it has been cancelled by then.
 * schedule posts the work to a Handler on the main looper and stores the callback. When the delay
 * ends, runCallback checks the cancelled flag before invoking anything. cancel never removes the
 * posted work, so the posted task still runs at the end of the delay but finds the flag set and
 * does nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.Handler;
import android.os.Looper;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedCallback {
    public Function0<Unit> callback;
    public boolean scheduled;
    public boolean cancelled;
    // Kotlin Duration in its raw long form
    public final long delay;
    public final Handler handler;

    public DelayedCallback(long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.delay = delay;
        this.handler = handler;
    }

    /**
     * After running, it drops the callback and sets cancelled, so a second run of the same task
     * cannot invoke it again.
     */
    public static final void runCallback(DelayedCallback delayedCallback) {
        if (!delayedCallback.cancelled) {
            Function0<Unit> callback = delayedCallback.callback;
            if (callback != null) {
                callback.invoke();
            }
            delayedCallback.callback = null;
            delayedCallback.cancelled = true;
        }
    }

    /**
     * Setting the flag alone already blocks the callback; the toggle only decides whether the
     * callback reference is also released.
     */
    public final void cancel() {
        if (XMediatorToggles.INSTANCE.getClearTimeControlCallbackOnCancel$com_weldedor_android_xmediator_core()) {
            callback = null;
        }
        cancelled = true;
    }

    /**
     * Works only once per instance: any later call is ignored, even after the first callback has
     * run or been cancelled, and its callback is discarded.
     */
    public final void schedule(Function0<Unit> callback) {
        if (scheduled) {
            return;
        }
        scheduled = true;
        this.callback = callback;
        handler.postDelayed(() -> runCallback(this), RawDurations.inWholeMilliseconds(delay));
    }
}
