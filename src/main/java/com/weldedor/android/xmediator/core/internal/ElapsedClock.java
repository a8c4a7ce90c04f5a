/*
 * At construction, records the device's elapsed realtime in milliseconds since boot, read through
 * a clock function backed by SystemClock.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

public final class ElapsedClock {
    public final Function0<Long> clock = ElapsedClock::now;
    public final long startTime;

    // The argument is not used.
    public ElapsedClock(int flags) {
        this.startTime = ((Number) this.clock.invoke()).longValue();
    }

    public static final long now() {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so differences
        // against startTime are unaffected by changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }
}
