package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.jvm.functions.Function0;

/**
 * Sink for log messages.
 */
public interface LogSink {
    /**
     * Logs with a deferred message computation.
     */
    void log(Level level, String tag, Function0<String> message);
}
