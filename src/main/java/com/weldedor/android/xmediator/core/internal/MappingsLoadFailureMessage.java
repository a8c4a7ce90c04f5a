/*
 * Builds the log message for a failed load of mediation name mappings lazily, so the string is
 * formed only if the logger invokes it.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class MappingsLoadFailureMessage implements Function0<String> {
    public final Throwable error;

    public MappingsLoadFailureMessage(Throwable th) {
        this.error = th;
    }

    @Override
    public final String invoke() {
        // Appends the throwable's toString, which gives its class name and message.
        return "Failed to load mediation names mappings: " + this.error;
    }
}
