/*
 * The root view of an ad slot: the view a BannerContainer hands out as its ad info, and the base of
 * the native ForceLayoutView.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;
import android.widget.FrameLayout;

public class AdRootView extends FrameLayout {
    public AdRootView(Context context) {
        super(context);
    }
}
