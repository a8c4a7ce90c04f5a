/*
 * Maps a nullable maximum width to a banner size.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;

public interface BannerSizeResolver {
    Banner.Size toBannerSize(Integer maxWidth);
}
