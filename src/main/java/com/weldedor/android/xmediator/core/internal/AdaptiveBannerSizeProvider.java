/*
 * Computes an adaptive banner size in dp from the device's display metrics.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;

import kotlin.math.MathKt;

public final class AdaptiveBannerSizeProvider implements BannerSizeResolver {


    public final Context context;

    public AdaptiveBannerSizeProvider(final Context context) {
        this.context = context;
    }

    @Override
    public Banner.Size toBannerSize(Integer requestedWidth) {
        // A null requested width falls back to the screen width in dp, rounded to an int.
        int width = requestedWidth != null ? requestedWidth : MathKt.roundToInt((float)this.context.getResources().getDisplayMetrics().widthPixels / this.context.getResources().getDisplayMetrics().density);
        float density = this.context.getResources().getDisplayMetrics().density;
        // The height is capped at 20% of the screen height in dp, and never above 150.
        int heightUpperLimit = Math.min(150, MathKt.roundToInt(0.2f * (float)MathKt.roundToInt((float)this.context.getResources().getDisplayMetrics().heightPixels / density)));
        // For example, a width of 360 gives 360/320*100 = 112.5, which rounds to 113 and stays
        // above the floor of 100. An 800dp screen caps at 150, so the height is 113; a 400dp
        // screen caps at 80, so it is 80. The outer max keeps at least 50.
        int height = Math.max(50, Math.min(Math.max(100, MathKt.roundToInt(((float)width / 320.0f) * 100.0f)), heightUpperLimit));
        // Passes the original requestedWidth along, which may be null.
        return new Banner.Size.Adaptive(width, height, requestedWidth);
    }
}
