/*
 * Picks an adaptive banner size from the display metrics. The width is the caller's max width, or
 * the screen width in dp. The height is the tallest answer from the two height strategies, clamped
 * to a range. Metrics are read on every call, so the result follows the metrics current at call
 * time.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;

import com.drabenex.xmediator.core.api.Banner;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

/**
 * Computes adaptive banner dimensions from the screen metrics.
 *
 * Uses the largest height across all strategies, clamped between 50 and 15% of the
 * screen height (at most 90).
 */
public final class AdaptiveBannerSizeProvider2 implements BannerSizeResolver {
    public final Context context;
    public final List<BannerHeightProvider> sizeStrategies;

    public AdaptiveBannerSizeProvider2(Context context) {
        this.context = context;
        this.sizeStrategies = CollectionsKt.listOf(new BannerHeightProvider[]{
            new AdaptiveBannerHeight(),
            new AdaptiveBannerHeightProvider()
        });
    }

    /**
     * Produces a [Size.Adaptive] using the largest height across all strategies
     * for the given max width.
     */
    @Override
    public Banner.Size toBannerSize(Integer maxWidth) {
        // Pixels divided by density gives dp; a 1080 px screen at density 2.625 is 411 dp.
        int width = maxWidth != null ? maxWidth : MathKt.roundToInt(
            this.context.getResources().getDisplayMetrics().widthPixels
                / this.context.getResources().getDisplayMetrics().density
        );
        float density = this.context.getResources().getDisplayMetrics().density;
        int screenHeight = MathKt.roundToInt(this.context.getResources().getDisplayMetrics().heightPixels / density);
        int maxHeight = MathKt.roundToInt(screenHeight * 0.15f);
        // Caps the height at 15% of the screen height, held within 50..90. An 800 dp screen gives
        // 120, cut to 90; a 300 dp screen gives 45, raised to 50.
        int clampedMax = Math.max(50, Math.min(90, maxHeight));

        Iterator<BannerHeightProvider> iterator = this.sizeStrategies.iterator();
        Integer height;
        if (!iterator.hasNext()) {
            height = null;
        } else {
            height = iterator.next().getHeight(width);
            while (iterator.hasNext()) {
                Integer next = iterator.next().getHeight(width);
                // A later strategy replaces the current best only when it is strictly taller.
                if (height.compareTo(next) < 0) height = next;
            }
        }
        // With no strategies the height defaults to 50; answers of 70 and 100 under a 90 cap give
        // 90.
        int validatedHeight = Math.max(50, Math.min(clampedMax, height != null ? height.intValue() : 50));
        return new Banner.Size.Adaptive(width, validatedHeight, maxWidth);
    }
}
