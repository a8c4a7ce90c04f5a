/*
 * Derives an adaptive banner height in pixels from the available width, using three width bands.
 * It returns 0 when the adaptive banner toggle is off.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.math.MathKt;

public final class AdaptiveBannerHeightProvider implements BannerHeightProvider {
    @Override
    public final int getHeight(int availableWidthPx) {
        if (!XMediatorToggles.INSTANCE.isAppLovinAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
            return 0;
        }

        // For 600 px and wider, for example 728 / 8.088889 ≈ 90.0, which rounds to 90.
        if (availableWidthPx >= 600) {
            return MathKt.roundToInt((float) availableWidthPx / 8.088889F);
        }

        // For 450 px or less, for example 320 / 6.4 = 50.
        if (availableWidthPx <= 450) {
            return MathKt.roundToInt((float) availableWidthPx / 6.4F);
        }

        // For 451 to 599 px, for example 500 / 7.8 ≈ 64.1, which rounds to 64.
        return MathKt.roundToInt((float) availableWidthPx / 7.8F);
    }
}
