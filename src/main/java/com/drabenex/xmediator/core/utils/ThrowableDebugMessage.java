package com.drabenex.xmediator.core.utils;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

/**
 * The debug line logged for a throwable: its stack trace.
 */
public final class ThrowableDebugMessage implements Function0<String> {
    private final Throwable throwable;

    public ThrowableDebugMessage(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String invoke() {
        return ExceptionsKt.stackTraceToString(throwable);
    }
}
