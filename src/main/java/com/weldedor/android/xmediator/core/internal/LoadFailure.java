/*
 * Immutable record of a failed ad load, holding its code, message and kind.
 */
package com.weldedor.android.xmediator.core.internal;

public final class LoadFailure {
    public final int code;
    public final String message;
    public final LoadError.Kind kind;

    public LoadFailure(int code, String message, AdContext context, LoadError.Kind kind) {
        this.code = code;
        this.message = message;
        this.kind = kind;
    }
}
