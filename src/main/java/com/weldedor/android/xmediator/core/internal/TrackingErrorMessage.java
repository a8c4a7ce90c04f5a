/*
 * Lazy log message for a failed tracking call. The throwable is rendered through string
 * concatenation, so a null one prints "null".
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class TrackingErrorMessage implements Function0<String> {
    public final Throwable error;

    public TrackingErrorMessage(final Throwable th) {
        this.error = th;
    }

    @Override
    public String invoke() {
        return "Error tracking event: " + this.error;
    }
}
