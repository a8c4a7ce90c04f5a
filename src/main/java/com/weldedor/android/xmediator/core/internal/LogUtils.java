/*
 * Logging helpers that send messages, with an optional prefix, under the ad-provider category.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class LogUtils {
    public static final String TAG = Category.constructor_impl("AD-PROVIDER");

    public static final void logInfo(Function0 message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        // Uses an empty prefix, so only the message text is logged.
        xMediatorLogger.info_brL6HTI(TAG, () -> buildPrefixedMessage("", message));
    }

    public static final void logDebug(String prefix, Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        xMediatorLogger.debug_brL6HTI(TAG, () -> buildMessage(prefix, message));
    }

    public static final String buildMessage(String prefix, Function0 message) {
        // A prefix "Banner" with the message "loaded" gives "Banner -> loaded", while an empty
        // prefix gives just "loaded". The message function must return a String or the cast fails.
        return new StringBuilder().append(prefix.length() == 0 ? "" : prefix + " -> ").append((String) message.invoke())
                .toString();
    }

    public static final String buildPrefixedMessage(String prefix, Function0 message) {
        // Produces the same text as buildMessage for the same inputs.
        return new StringBuilder().append(prefix.length() == 0 ? "" : prefix.concat(" -> ")).append((String) message.invoke())
                .toString();
    }
}
