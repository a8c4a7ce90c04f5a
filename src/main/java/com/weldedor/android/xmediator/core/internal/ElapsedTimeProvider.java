/*
 * Source of the current time in milliseconds, for code that needs a clock.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ElapsedTimeProvider {
    long getNowMillis();
}
