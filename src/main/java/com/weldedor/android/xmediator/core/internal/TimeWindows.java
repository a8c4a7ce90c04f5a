package com.weldedor.android.xmediator.core.internal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

public final class TimeWindows {
    /**
     * Created on first use and shared after that.
     */
    public static final Lazy helper = LazyKt.lazy(TimeWindows::createHelper);
    public static final Function1<Integer, Long> hoursAgoToMillis = TimeWindows::hoursAgoToMillis;

    // Epoch millis of the moment the given number of hours ago.
    public static final long hoursAgoToMillis(int hours) {
        // Touches the lazily created time source before reading the clock.
        ((SystemTimeSource) helper.getValue()).getClass();
        // Example: 2 hours gives now minus 7,200,000 ms. The long literal keeps large hour counts
        // from overflowing int.
        return System.currentTimeMillis() - hours * 3600000L;
    }

    public static final SystemTimeSource createHelper() {
        return new SystemTimeSource();
    }
}
