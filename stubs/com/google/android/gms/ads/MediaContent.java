// Stand-in for Google Mobile Ads com.google.android.gms.ads.MediaContent (no network; see stubs/README.md).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();
}
