/*
 * Writes debug messages under the init log tag, prefixed with "AdvertisingIdRetriever: ". The
 * supplier runs only when the logger evaluates the wrapping lambda.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

/**
 * Logging utility for AdvertisingIdRetriever operations.
 */
public final class AdvertisingIdLogger {

    public static void logDebug(Function0<String> message) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(InitLogTags.initTag, () -> formatMessage(message));
    }

    public static String formatMessage(Function0<String> message) {
        return "AdvertisingIdRetriever: " + message.invoke();
    }
}
