/*
 * Passes system memory-trim signals to a callback after recording the latest level in a volatile
 * field that other threads can read. register must be called before any signal arrives.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemoryPressureListener implements ComponentCallbacks2 {
    public final Application application;
    public final Function1<Integer, Unit> callback;
    /**
     * Stays -1 until the first trim or low-memory signal.
     */
    public volatile int lastTrimLevel = -1;

    public MemoryPressureListener(Application application, Function1<? super Integer, Unit> callback) {
        this.application = application;
        this.callback = (Function1<Integer, Unit>) callback;
    }

    public final void register() {
        this.application.registerComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is recorded before the callback runs, so the callback already sees it in
        // lastTrimLevel.
        this.lastTrimLevel = level;
        this.callback.invoke(Integer.valueOf(level));
    }

    // Reported as trim level 80 (TRIM_MEMORY_COMPLETE)
    @Override
    public void onLowMemory() {
        this.lastTrimLevel = 80;
        this.callback.invoke(80);
    }
}
