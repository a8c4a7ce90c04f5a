// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView, the AdMob banner view (no network; see
// stubs/README.md).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
