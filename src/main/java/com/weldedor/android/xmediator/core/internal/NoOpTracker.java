/*
 * An opportunity tracker whose start and end callbacks do nothing.
 */
package com.weldedor.android.xmediator.core.internal;

public final class NoOpTracker implements OpportunityTracker {
    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }
}
