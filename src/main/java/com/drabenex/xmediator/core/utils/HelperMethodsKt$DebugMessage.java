package com.drabenex.xmediator.core.utils;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

/**
 * The debug line logged for a throwable: its stack trace.
 */
public final class HelperMethodsKt$DebugMessage implements Function0<String> {
    private final Throwable throwable;

    public HelperMethodsKt$DebugMessage(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String invoke() {
        return ExceptionsKt.stackTraceToString(throwable);
    }
}
