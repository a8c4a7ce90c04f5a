/*
 * Lazy log message for an uncaught coroutine failure: the failure with its stack trace.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

public final class WrappedException implements Function0<String> {
    public final Throwable error;

    public WrappedException(Throwable error) {
        this.error = error;
    }

    @Override
    public String invoke() {
        return "Uncaught coroutine exception: " + ExceptionsKt.stackTraceToString(this.error);
    }
}
