/*
 * View container that asks its root view to lay out again after children are added, merging bursts
 * of additions into one request. Each added child is logged and reschedules a shared runnable 100
 * ms ahead. The runnable acts only while the view is attached, and detaching cancels any pending
 * run.
 */
package com.weldedor.android.xmediator.core.internal;

import android.content.Context;
import android.view.View;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

public final class ForceLayoutView extends AdRootView {

    /**
     * A single runnable instance is kept so that removeCallbacks can find and cancel the earlier
     * posting.
     */
    public final Runnable forceLayoutRunnable = () -> forceRequestLayout(this);

    public ForceLayoutView(Context context) {
        super(context);
    }

    public static final String buildViewAddedMessage(View view) {
        // A null child is logged as "onViewAdded: null".
        return new StringBuilder("onViewAdded: ").append(view != null ? view.getClass().getSimpleName() : null)
                .toString();
    }

    public static final void forceRequestLayout(ForceLayoutView view) {
        if (view.isAttachedToWindow()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(Category.Companion.getNative_07kVy60$com_weldedor_android_xmediator_core(),
                    ForceLayoutView::getLogMessage);
            View rootView = view.getRootView();
            if (rootView != null) {
                rootView.requestLayout();
            }
        }
    }

    public static final String getLogMessage() {
        return "forceRequestLayout";
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.forceLayoutRunnable);
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        XMediatorLogger.INSTANCE.debug_brL6HTI(Category.Companion.getNative_07kVy60$com_weldedor_android_xmediator_core(),
                () -> buildViewAddedMessage(child));
        // Debounce: re-layout the root shortly after the last child is added.
        removeCallbacks(this.forceLayoutRunnable);
        // For example, three children added 50 ms apart trigger a single root layout 100 ms after
        // the third.
        postDelayed(this.forceLayoutRunnable, 100L);
    }
}
