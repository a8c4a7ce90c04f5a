package com.drabenex.xmediator.core.utils;

import kotlin.jvm.functions.Function0;

/**
 * The warning line logged for a throwable: its toString.
 */
public final class ThrowableWarningMessage implements Function0<String> {
    private final Throwable throwable;

    public ThrowableWarningMessage(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String invoke() {
        return throwable.toString();
    }
}
