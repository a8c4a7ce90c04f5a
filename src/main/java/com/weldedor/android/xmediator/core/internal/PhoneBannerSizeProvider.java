/*
 * Resolves every banner size request to the phone size, whatever maximum width is passed, null
 * included.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;

public final class PhoneBannerSizeProvider implements BannerSizeResolver {
   @Override
   public final Banner.Size toBannerSize(Integer maxWidth) {
      return Banner.Size.Phone.INSTANCE;
   }

}
