/*
 * Logs rule-evaluation messages under AdRepoLogger's category at debug, info or warning level.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class RuleLogger {

    public static final void logDebug(String prefix, Function0<String> message) {
        // The message is wrapped in a lambda, so neither the prefix join nor the caller's supplier
        // runs unless the logger evaluates it.
        XMediatorLogger.INSTANCE.debug_brL6HTI(AdRepoLogger.iafTag, () -> formatDebugMessage(prefix, message));
    }

    public static final String formatDebugMessage(String prefix, Function0 message) {
        // Joins the prefix and the supplied text with an arrow: "rule" and "ok" give "rule -> ok".
        // The supplier must return a String or the cast fails.
        return prefix + " -> " + ((String) message.invoke());
    }

    public static final void logInfo(String prefix, Function0<String> message) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdRepoLogger.iafTag, () -> formatInfoMessage(prefix, message));
    }

    public static final String formatInfoMessage(String prefix, Function0 message) {
        return prefix + " -> " + ((String) message.invoke());
    }

    public static final void logWarning(String prefix, Function0<String> message) {
        XMediatorLogger.INSTANCE.warning_brL6HTI(AdRepoLogger.iafTag, () -> formatWarningMessage(prefix, message));
    }

    public static final String formatWarningMessage(String prefix, Function0 message) {
        return prefix + " -> " + ((String) message.invoke());
    }

}
