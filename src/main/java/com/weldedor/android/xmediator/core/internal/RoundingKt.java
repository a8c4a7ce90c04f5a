/*
 * Scales by 100, rounds to an Int and scales back, so 3.14159 gives 3.14.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.math.MathKt;

public final class RoundingKt {
    public static final double roundToTwoDecimals(double v) {
        return MathKt.roundToInt(v * 100.0) / 100.0;
    }
}
