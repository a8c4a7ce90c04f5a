// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.MediaView (no network; see stubs/README.md).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
