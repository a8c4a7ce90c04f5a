/*
 * IOException signalling an open circuit that may carry the status code behind it; the no-argument
 * form leaves the code null.
 */
package com.weldedor.android.xmediator.core.internal;

import java.io.IOException;

public final class CircuitOpenException extends IOException {

    public final Integer statusCode;

    public CircuitOpenException() {
        super("Circuit is open");
        this.statusCode = null;
    }

    public CircuitOpenException(Integer statusCode) {
        super("Circuit is open");
        this.statusCode = statusCode;
    }
}
