package com.weldedor.android.xmediator.core.internal;

/**
 * Thin sleep abstraction.
 */
public interface Sleeper {

    /**
     * Suspend the current thread for [durationMs] milliseconds.
     *
     * @throws InterruptedException if the thread is interrupted while sleeping
     */
    void sleep(long durationMs) throws InterruptedException;
}
