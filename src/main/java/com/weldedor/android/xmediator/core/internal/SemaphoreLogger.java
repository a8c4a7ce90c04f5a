/*
 * Debug and error wrappers that log under the SEMAPHORE tag and put a caller label before each
 * message.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class SemaphoreLogger {
    public static final String semaphoreTag = Category.constructor_impl("SEMAPHORE");

    /**
     * prefix must be non-null. An empty prefix adds no arrow, while "acquire" with the message
     * "ok" gives "acquire -> ok". The caller's supplier runs only when the logger invokes this
     * wrapper's supplier.
     */
    public static final void debug(final String prefix, final Function0<String> message) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(semaphoreTag, new Function0<String>() {
            @Override
            public String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix.length() == 0 ? "" : prefix + " -> ");
                sb.append(message.invoke());
                return sb.toString();
            }
        });
    }

    /**
     * Same formatting as debug, sent at error level.
     */
    public static final void error(final String prefix, final Function0<String> message) {
        XMediatorLogger.INSTANCE.error_brL6HTI(semaphoreTag, new Function0<String>() {
            @Override
            public String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix.length() == 0 ? "" : prefix + " -> ");
                sb.append(message.invoke());
                return sb.toString();
            }
        });
    }
}
