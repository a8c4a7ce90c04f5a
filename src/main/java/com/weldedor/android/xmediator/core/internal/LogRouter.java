/*
 * A single shared LogSink that forwards each message to the XMediatorLogger method matching its
 * level. It passes the message supplier through unevaluated, so the cost of building the string
 * falls only on messages the logger actually emits.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public final class LogRouter implements LogSink {
    public static final LogRouter INSTANCE = new LogRouter();

    @Override
    public final void log(Level level, String tag, Function0<String> message) {
        // A null level throws NullPointerException at this switch, as any Java switch on an enum
        // does.
        switch (level) {
            case DEBUG: 
                XMediatorLogger.INSTANCE.debug_brL6HTI(tag, message);
                return;
            case INFO: 
                XMediatorLogger.INSTANCE.info_brL6HTI(tag, message);
                return;
            case WARN: 
                XMediatorLogger.INSTANCE.warning_brL6HTI(tag, message);
                return;
            case ERROR: 
                XMediatorLogger.INSTANCE.error_brL6HTI(tag, message);
                return;
            // NONE drops the message without invoking the supplier.
            case NONE: 
                return;
            // Any Level constant not handled above reaches this branch and throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
