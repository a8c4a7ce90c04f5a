/*
 * Decorates a resettable value, passing reads and updates straight to the delegate and telling the
 * listener whenever a reset actually happens.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ResetNotifyingWrapper implements ResettableValue {
    public final ResettableValue delegate;
    public final AdTracker listener;

    public ResetNotifyingWrapper(ResettableValue delegate, AdTracker listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final long getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final void update() {
        this.delegate.update();
    }

    @Override
    public final boolean reset() {
        boolean reset = this.delegate.reset();
        // A reset that the delegate reports as not performed sends no notification.
        if (reset) {
            this.listener.onReset();
        }
        return reset;
    }
}
