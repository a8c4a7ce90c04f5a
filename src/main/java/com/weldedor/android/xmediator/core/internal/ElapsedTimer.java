/*
 * Measures the milliseconds since startMillis with the time provider and consumes the start, so
 * each start is read only once.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ElapsedTimer {
    public final ElapsedTimeProvider clock = new TimeProvider();
    public Long startMillis;

    public final long takeElapsedMillis() {
        Long l = startMillis;
        if (l != null) {
            long jLongValue = l.longValue();
            long nowMillis = clock.getNowMillis() - jLongValue;
            startMillis = null;
            // A clock reading earlier than the start gives 0, and the start is still cleared.
            if (nowMillis >= 0) {
                return nowMillis;
            }
        }
        return 0L;
    }
}
