/*
 * Wraps a banner in an AdRootView that holds a fixed-size FrameLayout slot, so each new ad
 * view replaces the previous one in that slot. The slot is sized from the Banner.Size in dp,
 * multiplied by the display density to get pixels. destroy empties both views and drops their
 * references, after which addView and destroy do nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.api.Banner;

import kotlin.math.MathKt;

public final class BannerContainer implements AdViewWrapper {
    public AdRootView bannerView;
    public FrameLayout frameContainer;
    /**
     * Keeps the AdRootView for getAdRootView even after destroy has nulled bannerView.
     */
    public final AdRootView bannerRoot;

    public BannerContainer(Application application, Banner.Size size) {
        AdRootView rootView = new AdRootView(application);
        this.bannerRoot = rootView;
        this.bannerView = rootView;
        this.frameContainer = new FrameLayout(application);
        ViewGroup view = this.bannerView;
        if (view != null) {
            view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FrameLayout frameLayout = this.frameContainer;
            // Example: a 320x50 size at density 2.0 rounds to a 640x100 pixel frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    MathKt.roundToInt(size.getWidth() * application.getResources().getDisplayMetrics().density),
                    MathKt.roundToInt(size.getHeight() * application.getResources().getDisplayMetrics().density)
            );
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.addView(frameLayout, layoutParams);
        }
    }

    @Override
    public final AdRootView getAdRootView() {
        return this.bannerRoot;
    }

    @Override
    public final ViewGroup getView() {
        return this.bannerView;
    }

    @Override
    public final void addView(View view) {
        ViewGroup frameLayout = this.frameContainer;
        if (frameLayout != null) {
            // Removing the existing children first keeps at most one ad view in the frame.
            frameLayout.removeAllViews();
        }
        ViewGroup frameLayout2 = this.frameContainer;
        if (frameLayout2 != null) {
            frameLayout2.addView(view);
        }
    }

    @Override
    public final void destroy() {
        ViewGroup frameLayout = this.frameContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        ViewGroup viewGroup = this.bannerView;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // After these references are cleared, getView returns null while getAdRootView still returns
        // the root.
        this.frameContainer = null;
        this.bannerView = null;
    }
}
