/*
 * Logs rule-evaluation messages under AdRepoLogger's category at debug, info or warning level.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class RuleLogger {

    public static final void logDebug(String str, Function0<String> function0) {
        // The message is wrapped in a lambda, so neither the prefix join nor the caller's supplier
        // runs unless the logger evaluates it.
        XMediatorLogger.INSTANCE.debug_brL6HTI(AdRepoLogger.iafTag, (Function0<String>) () -> formatDebugMessage(str, function0));
    }

    public static final String formatDebugMessage(String str, Function0 function0) {
        // Joins the prefix and the supplied text with an arrow: "rule" and "ok" give "rule -> ok".
        // The supplier must return a String or the cast fails.
        return str + " -> " + ((String) function0.invoke());
    }

    public static final void logInfo(String str, Function0<String> function0) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdRepoLogger.iafTag, (Function0<String>) () -> formatInfoMessage(str, function0));
    }

    public static final String formatInfoMessage(String str, Function0 function0) {
        return str + " -> " + ((String) function0.invoke());
    }

    public static final void logWarning(String str, Function0<String> function0) {
        XMediatorLogger.INSTANCE.warning_brL6HTI(AdRepoLogger.iafTag, (Function0<String>) () -> formatWarningMessage(str, function0));
    }

    public static final String formatWarningMessage(String str, Function0 function0) {
        return str + " -> " + ((String) function0.invoke());
    }

}
