/*
 * Contract for the container hosting an ad: exposes its ViewGroup and root view, adds child
 * views, and tears down.
 */
package com.weldedor.android.xmediator.core.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the [ViewGroup] hosting an ad view.
 */
    public interface AdViewWrapper {
    AdRootView getAdRootView();
    void addView(View view);
    void destroy();

    public ViewGroup getView();
}
