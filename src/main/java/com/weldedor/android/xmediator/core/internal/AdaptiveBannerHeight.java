/*
 * Computes a banner height from a width, returning 0 whenever the adaptive banner toggle is off.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.math.MathKt;

public final class AdaptiveBannerHeight implements BannerHeightProvider {
   // scales the height from the nearest standard banner size for the given width
   @Override
   public final int getHeight(int width) {
      if (!XMediatorToggles.INSTANCE.isAdMobAdaptiveBannerEnabled$com_weldedor_android_xmediator_core()) {
         return 0;
      } else {
         int height;
         // Worked values: width 728 gives 90; width 640 falls in a fixed band and gives 81; width
         // 600 gives 77; width 480 gives 68; width 320 gives 50.
         if (width > 655) {
            height = MathKt.roundToInt((float)width / 728.0F * 90.0F);
         } else if (width > 632) {
            height = 81;
         } else if (width > 526) {
            height = MathKt.roundToInt((float)width / 468.0F * 60.0F);
         } else if (width > 432) {
            height = 68;
         } else {
            height = MathKt.roundToInt((float)width / 320.0F * 50.0F);
         }

         return height;
      }
   }
}
